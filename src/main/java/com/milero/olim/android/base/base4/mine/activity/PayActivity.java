/*
 * Shows a checkout screen for one product chosen elsewhere. start() packs the product, the id list
 * and the pay-type list into the intent as JSON strings, and initData() parses them back, asks the
 * billing helper about those ids and fills the header, price and button views. The user picks a
 * pay type, and the confirm button sends either a Google order request or an H5 pay-link request
 * through the presenter. The matching view callback then starts the purchase or opens
 * PayH5Activity. initData() uses payHelper and payTypeAdapter, which initView2() creates, so
 * initView2() has to run first.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter4.PayTypeAdapter;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;

import app.billing3.BillingHelper;
import billing.BillingHelperFactory;

import app.binding.PayActivityBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import event.CloseVipEvent;

import app.personal.adapter.AppendStringUtil;

import java.util.ArrayList;
import java.util.List;

import app.model2.ArticleModel;
import app.model2.PayUrlRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter4.UserProfileContract;
import app.presenter4.UserProfilePresenter;

import tools.DeviceUtils;

import app.common.ToastUtils;

public class PayActivity extends BaseMvpActivity<PayActivityBinding, UserProfileContract.Presenter>
        implements UserProfileContract.View2 {
    // 选中的商品
    public ProductSpec product;
    // 支付类型适配器
    public PayTypeAdapter payTypeAdapter;
    // 支付帮助类
    public BillingHelper payHelper;
    // 商品id列表
    public ArrayList<String> productIds;
    /**
     * "1" selects the diamond icon; any other value, null included, selects the VIP icon.
     */
    public String vipOrDiamondType;

    // 打开支付页
    public static void start(Activity activity, String selectedProductJson, String productIds, String payTypeList, String vipOrDiamondType) {
        Intent intent = new Intent(activity, PayActivity.class);
        // initData reads these extras back under the same keys; productIds and payTypeList must be
        // JSON arrays.
        intent.putExtra("selectedProductJson", selectedProductJson);
        intent.putExtra("productIds", productIds);
        intent.putExtra("payTypeList", payTypeList);
        intent.putExtra("vipOrDiamondType", vipOrDiamondType);
        activity.startActivity(intent);
        // Turns off the opening animation; finish() does the same for closing.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void showLoadingDialog() {
        // The loading indicator is a view inside this layout; every request path shows it and the
        // result callbacks hide it again.
        binding.loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public PayActivityBinding createBinding() {
        return PayActivityBinding.inflate(getLayoutInflater());
    }

    // 接收Google支付订单号
    @Override
    public void showProfileInfo(IdPair idPair, ArticleModel articleModel) {
        dismissLoadingDialog();
        // The overlay is hidden first, then the two ids from the order result go to the billing
        // helper to start the purchase.
        payHelper.launchPurchase(idPair.originalId, idPair.targetId);
    }

    // 接收H5支付链接
    @Override
    public void showProfileDetail(ProductBean productBean, PayUrlRequest request) {
        dismissLoadingDialog();
        // The H5 screen loads whatever string it is given here in its WebView.
        PayH5Activity.start(this, productBean.productName);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView2; without it the bus keeps a reference to the
        // destroyed screen and still delivers CloseVipEvent to it.
        EventBus.getDefault().unregister(this);
    }

    // 接收其他页面發來的event事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        // PayH5Activity posts this after a successful payment, so the checkout page closes along
        // with it.
        finish();
    }

    @Override
    public void dismissLoadingDialog() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        String payTypeList = getIntent().getStringExtra("payTypeList");
        // selectedProductJson must be present: product is dereferenced further down without a null
        // check.
        product = new Gson().fromJson(getIntent().getStringExtra("selectedProductJson"), ProductSpec.class);
        productIds = new Gson().fromJson(getIntent().getStringExtra("productIds"), new TypeToken<ArrayList<String>>() {
        }.getType());
        // 查询商品详情
        payHelper.querySkuDetails(productIds);
        vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
        // The pay-type list is filled only when its JSON is non-empty; otherwise the list stays
        // empty.
        if (!TextUtils.isEmpty(payTypeList)) {
            List<RecordEntry> entryList = new Gson().fromJson(payTypeList, new TypeToken<List<RecordEntry>>() {
            }.getType());
            payTypeAdapter.setList(entryList);
        }
        // Only the constructor's effect is used and nothing is stored here, but the confirm
        // handler calls presenter, so this has to happen before the first click.
        new UserProfilePresenter(this);

        if ("1".equals(vipOrDiamondType)) {
            binding.ivPayIcon.setImageResource(R.mipmap.pay_diamond_icon);
        } else {
            binding.ivPayIcon.setImageResource(R.mipmap.pay_vip_icon);
        }
        binding.tvName.setText(product.coverTitle);
        Integer maxCount = product.maxCount;
        // A null or 1 maxCount shows the single price. For example, price 9.99 with caption C puts
        // "9.99C" into the button text. Any other count hides the price row and the tip and uses
        // the plain confirm text.
        if (maxCount == null || maxCount == 1) {
            AppendStringUtil.appendAndSetText(new StringBuilder().append(product.price), product.caption, binding.tvPrice);
            binding.btConfirm.setText(getString(R.string.confirm_payment_withprice, product.price + product.caption));
            binding.llPrice.setVisibility(View.VISIBLE);
        } else {
            binding.tvPrice.setText("");
            binding.btConfirm.setText(getString(R.string.confirm_payment));
            binding.llPrice.setVisibility(View.GONE);
            binding.tvTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so CloseVipEvent can close this page.
        EventBus.getDefault().register(this);
        binding.ivBack.setOnClickListener(v -> finish());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.rvPayType.setLayoutManager(manager);
        payTypeAdapter = new PayTypeAdapter(this);
        binding.rvPayType.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap only changes the selection; paying waits for the confirm button.
                payTypeAdapter.setSelectedPosition(position);
            }
        });
        // 连接Google服务
        BillingHelperFactory.InstanceHolder.getInstance().connect(this);
        // connect() is called on the same singleton before the helper is fetched, so the helper
        // comes from a connected factory.
        payHelper = BillingHelperFactory.InstanceHolder.getInstance().getBillingHelper(this);
        binding.btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordEntry entry = payTypeAdapter.getSelectedItem();
                // With no selection the click is ignored and the overlay is not shown.
                if(entry == null){
                    return;
                }
                showLoadingDialog();
                // The match ignores case, so "GooglePay" also takes the Google path; every other
                // title goes to the H5 link request.
                if (entry.title.equalsIgnoreCase("googlepay")) {
                    ArticleModel model = new ArticleModel();
                    // The product index and the pay-type title travel in the article fields of the
                    // request.
                    model.articleTitle = product.index;
                    model.articleSummary = entry.title;
                    presenter.loadProfileInfo(model);
                } else {// 其他支付方式走H5
                    // The request carries the product index, the selected entry's position and
                    // this device's id.
                    presenter.loadProfileDetail(new PayUrlRequest(product.index, entry.position, DeviceUtils.getDeviceId()));
                }
            }
        });
    }

    // 使用空界面
    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void showFollowState(SizeBean status) {
    }

    /**
     * Hides the overlay and shows create_order_failed; the error code is not used.
     */
    @Override
    public void onUnfollowFailed(int error) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.create_order_failed);
    }

    /**
     * Leaves the overlay as it is.
     */
    @Override
    public void onFollowFailed(int error) {

    }

    @Override
    public void onProfileDetailFailed(int errCode) {
        // Hides the overlay and shows get_pay_url_failed; errCode is not used.
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.get_pay_url_failed);
    }

}
