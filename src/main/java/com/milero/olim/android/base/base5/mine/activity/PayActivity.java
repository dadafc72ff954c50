/*
 * Shows a checkout page for one chosen product and sends the purchase down one of two paths,
 * depending on the payment type the user picks. The caller passes everything as JSON strings in
 * the intent: the selected product, the product id list and the payment types, which initData
 * parses. Confirming with a type titled "googlepay" goes through presenter.unfollow, and
 * showUserRelation passes a returned id pair to the billing helper. Any other type goes through
 * presenter.follow, and showRelationResult opens PayH5Activity. A CloseVipEvent closes the page,
 * and the EventBus registration made in initView2 is dropped in onDestroy.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.visitor.PayTypeAdapter;
import billing.BillingHelper;
import billing.BillingManager;
import app.binding.PayActivityBinding;
import app.common.ToastUtils;
import event.CloseVipEvent;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;
import app.presenter6.RelationContract;
import app.presenter6.RelationPresenter;
import app.model2.ArticleModel;
import app.model2.PayUrlRequest;
import app.personal.adapter.AppendStringUtil;
import util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseMvpActivity<PayActivityBinding, RelationContract.Presenter> implements RelationContract.View2 {
    /**
     * Parsed from the "selectedProductJson" extra; its index goes into both order requests, and
     * its name, maxCount, coverTitle and caption drive the header and the price row.
     */
    public ProductSpec order;
    public PayTypeAdapter paymentTypeAdapter;
    /**
     * Parsed from the "productIds" extra and passed to payHelper.querySkus in initData.
     */
    public ArrayList<String> productIds;
    public BillingHelper payHelper;
    /**
     * "1" selects the diamond icon in initData; any other value, including null, shows the VIP
     * icon.
     */
    public String vipOrDiamondType;

    /**
     * Opens with no transition animation; the finish override also passes 0, 0, so the page closes
     * without animation as well.
     */
    public static void start(Activity activity, String selectedProductJson, String productJsonArray, String payTypeList, String vipOrDiamondType) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("selectedProductJson", selectedProductJson);
        intent.putExtra("productIds", productJsonArray);
        intent.putExtra("payTypeList", payTypeList);
        intent.putExtra("vipOrDiamondType", vipOrDiamondType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void showRemark(SizeBean info) {

    }

    @Override
    public void showLoadingDialog() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFollowError(int errCode) {
    }

    /**
     * The confirm button shows loadingLayout before it sends a request, and each callback that
     * ends a request hides it again; a callback without that call would leave the overlay covering
     * the page.
     */
    @Override
    public void showUnfollowError(int errCode) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.create_order_failed);
    }

    @Override
    public PayActivityBinding createBinding() {
        return PayActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showUserRelation(IdPair status, ArticleModel relationType) {
        dismissLoadingDialog();
        payHelper.launchPurchase(status.originalId, status.targetId);
    }

    /**
     * result.productName is passed to PayH5Activity as the address of the page to load, not as a
     * label.
     */
    @Override
    public void showRelationResult(ProductBean result, PayUrlRequest param) {
        dismissLoadingDialog();
        PayH5Activity.start(this, result.productName);
    }

    @Override
    public void showRelationError(int errCode) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.get_pay_url_failed);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * PayH5Activity posts this when the web payment reports status "1". That post can come from
     * the JavaScript bridge thread, and ThreadMode.MAIN makes finish run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void dismissLoadingDialog() {
        binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Relies on payHelper and paymentTypeAdapter already being set by initView2; if either were
     * still null, the querySkus or t1 call would throw.
     */
    @Override
    public void initData() {
        String payTypeListJson = getIntent().getStringExtra("payTypeList");
        String orderJson = getIntent().getStringExtra("selectedProductJson");
        order = new Gson().fromJson(orderJson, ProductSpec.class);
        ArrayList<String> arrayList = new Gson()
                .fromJson(getIntent().getStringExtra("productIds"),   new TypeToken<ArrayList<String>>() {
                }.getType());
        productIds = arrayList;
        payHelper.querySkus(productIds);
        vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
        // An empty or missing payTypeList leaves the adapter untouched.
        if (!TextUtils.isEmpty(payTypeListJson)) {
            List<RecordEntry> list = new Gson().fromJson(payTypeListJson,new TypeToken<List<RecordEntry>>() {
            }.getType());
            paymentTypeAdapter.t1(list);
        }
        // The presenter used by the confirm button is created here, so it must exist before the
        // first click reaches onClick.
        new RelationPresenter(this);
        if ("1".equals(vipOrDiamondType)) {
            binding.ivIcon.setImageResource(R.mipmap.pay_diamond_icon);
        } else {
            binding.ivIcon.setImageResource(R.mipmap.pay_vip_icon);
        }
        binding.tvName.setText(order.name);
        // The price row shows only when maxCount is null or exactly 1. For example, maxCount 3
        // hides the price and uses the plain confirm label. maxCount 1 with coverTitle "9.99" and
        // caption "USD" shows "9.99USD" and puts the same text into the button label.
        if (order.maxCount != null && order.maxCount != 1) {
            binding.tvPrice.setText("");
            binding.btConfirm.setText(getString(R.string.confirm_payment));
            binding.llPrice.setVisibility(View.GONE);
            binding.tvPriceHint.setVisibility(View.GONE);
        } else {
            TextView priceAndCurrency = binding.tvPrice;
            AppendStringUtil.appendAndSetText(new StringBuilder().append(order.coverTitle), order.caption, priceAndCurrency);
            binding.btConfirm.setText(getString(R.string.confirm_payment_withprice, order.coverTitle + order.caption));
            binding.llPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        binding.ivBack.setOnClickListener(v -> finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvPayType.setLayoutManager(layoutManager);
        paymentTypeAdapter = new PayTypeAdapter(this);
        binding.rvPayType.setAdapter(paymentTypeAdapter);
        //选择支付方式
        paymentTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The selection lives in the adapter; the confirm handler reads it back through
                // getSelectedItem.
                paymentTypeAdapter.setSelectedIndex(position);
            }
        });
        // Registers this activity with the shared billing manager before asking it for a helper
        // bound to this activity.
        BillingManager.InstanceHolder.getInstance().register(this);
        payHelper = BillingManager.InstanceHolder.getInstance().getHelper(this);
        binding.btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordEntry selectedItem = paymentTypeAdapter.getSelectedItem();
                // Nothing happens until a payment type is selected, and the loading layout is
                // shown only after this check passes.
                if (selectedItem == null) return;
                showLoadingDialog();
                String title = selectedItem.title;
                // The match ignores case, so "GooglePay" also takes the billing path; title must
                // be non-null or this line throws.
                if (title.equalsIgnoreCase("googlepay")) {
                    ArticleModel body = new ArticleModel();
                    body.articleTitle = order.index;
                    body.articleSummary = selectedItem.title;
                    presenter.unfollow(body);
                } else {
                    // The web path sends the product index, the selected entry's position field
                    // and the device id.
                    PayUrlRequest body = new PayUrlRequest(order.index, selectedItem.position, DeviceUtils.getDeviceId());
                    presenter.follow(body);
                }
            }
        });
    }
}
