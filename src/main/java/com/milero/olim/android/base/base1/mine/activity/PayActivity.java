/*
 * Shows one selected product with a list of pay types and starts the chosen payment. Launch data
 * arrives as JSON strings in the intent, and initData parses them into three things: the product,
 * the product id list sent to the billing manager, and the pay type rows. Pressing pay takes one
 * of two paths through the presenter. A "googlepay" row submits a report, and its reply in
 * showReport launches an in-app purchase. Any other row asks for a pay URL, and its reply in
 * showRelation opens PayH5Activity. A CloseVipEvent posted on the event bus finishes this screen.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter2.PayTypeAdapter;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;

import billing.BillingHelper;
import app.billing.BillingManager;

import app.binding.PayActivityBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import event.CloseVipEvent;

import java.util.ArrayList;
import java.util.List;

import app.account.mvp.UserRelationContract;
import app.account.mvp.UserRelationPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.ArticleModel;
import app.model2.PayUrlRequest;

import app.personal.adapter.AppendStringUtil;

import util.DeviceUtils;

public class PayActivity extends BaseMvpActivity<PayActivityBinding, UserRelationContract.UserRelationPresenter>
        implements UserRelationContract.UserRelationView {


    /**
     * All four values travel as string extras and are read back in initData. productIds and
     * payTypeList are parsed there as JSON arrays, and selectedProductJson as a JSON object. The
     * zero transition animations pair with the override in finish, so the screen appears and
     * leaves without animation.
     */
    public static void start(Activity activity, String selectedProductJson, String productIds, String payTypeList, String vipOrDiamondType) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("selectedProductJson", selectedProductJson);
        intent.putExtra("productIds", productIds);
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
    public void dismissLoadingDialog() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendRequestError(int i) {

    }

    /**
     * This is the failure callback of the googlepay order request. It hides the loading overlay
     * that the pay button showed before reporting the error.
     */
    @Override
    public void onSubmitReportError(int i) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.create_order_failed);
    }

    @Override
    public PayActivityBinding createBinding() {
        return PayActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void showSendRequestResult(SizeBean sizeBean) {

    }

    /**
     * This is the reply to the googlepay path. The two ids of the returned pair go straight to the
     * billing manager to start the purchase.
     */
    @Override
    public void showReport(IdPair idPair, ArticleModel articleModel) {
        dismissLoadingDialog();
        payHelper.launchPurchase(idPair.originalId, idPair.targetId);
    }

    /**
     * This is the reply to the non-googlepay path. The returned product's payUrl opens in
     * PayH5Activity, and this screen stays underneath until a CloseVipEvent arrives.
     */
    @Override
    public void showRelation(ProductBean productBean, PayUrlRequest payUrlRequest) {
        dismissLoadingDialog();
        PayH5Activity.start(this, productBean.payUrl);
    }

    @Override
    public void onRelationError(int i) {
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
        // This balances the register call in initView2. Without it the bus would keep a reference
        // to this activity and keep delivering CloseVipEvent to it after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * PayH5Activity posts this event when its page reports success, so this screen closes along
     * with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }


    /**
     * This is created in initView2 from the shared BillingHelper instance. initData calls it, so
     * initView2 must run first.
     */
    public BillingManager payHelper;
    /**
     * This holds the product parsed from the selectedProductJson extra. Its index identifies the
     * order in both payment requests.
     */
    public ProductSpec orderInfo;
    public PayTypeAdapter adapter;

    public ArrayList<String> productIds;
    public String vipOrDiamondType;

    @Override
    public void initData() {
        String payTypes = getIntent().getStringExtra("payTypeList");
        orderInfo = new Gson().fromJson(getIntent().getStringExtra("selectedProductJson"), ProductSpec.class);
        productIds = new Gson().fromJson(getIntent().getStringExtra("productIds"), new TypeToken<ArrayList<String>>() {
        }.getType());
        // The parsed ids go to the billing manager before any pay type is chosen. This call needs
        // payHelper, which initView2 assigns.
        payHelper.querySkuDetails(productIds);
        vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");


        // An empty or missing payTypeList skips parsing and leaves the adapter without rows.
        if (!TextUtils.isEmpty(payTypes)) {

            List<RecordEntry> dislist = new Gson().fromJson(payTypes, new TypeToken<List<RecordEntry>>() {
            }.getType());

            adapter.t1(dislist);
        }


        new UserRelationPresenterImpl(this);

        // Only the exact string "1" selects the diamond icon. Null or any other value falls
        // through to the VIP icon.
        if ("1".equals(vipOrDiamondType)) {
            binding.payIcon.setImageResource(R.mipmap.pay_diamond_icon);
        } else {
            binding.payIcon.setImageResource(R.mipmap.pay_vip_icon);
        }
        binding.productName.setText(orderInfo.name);
        // A null maxCount counts as a single unit. The null check must come first, because
        // comparing a null boxed number with 1 would unbox it and throw. For a single unit, the
        // price is coverTitle followed by caption, so "9.99" and "USD" show "9.99USD" on the
        // button. Otherwise price and discount are hidden and the button shows a plain label.
        if (orderInfo.maxCount == null || orderInfo.maxCount == 1) {
            AppendStringUtil.appendAndSetText(new StringBuilder().append(orderInfo.coverTitle), orderInfo.caption, binding.priceText);
            binding.payButton.setText(getString(R.string.confirm_payment_withprice, orderInfo.coverTitle + orderInfo.caption));
            binding.priceLayout.setVisibility(View.VISIBLE);
        } else {
            binding.priceText.setText("");
            binding.payButton.setText(getString(R.string.confirm_payment));
            binding.priceLayout.setVisibility(View.GONE);
            binding.discountTag.setVisibility(View.GONE);
        }


    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        binding.backButton.setOnClickListener(v -> finish());


        LinearLayoutManager payTypeManager = new LinearLayoutManager(this);
        binding.productList.setLayoutManager(payTypeManager);
        // The adapter is created here, empty, so that initData can fill it afterwards.
        adapter = new PayTypeAdapter(this);


        binding.productList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // This only records the tapped position. The pay button reads the selection back
                // through getSelectedItem.
                PayActivity.this.adapter.setSelectedPosition(position);
            }
        });
        // This activity is registered with the shared billing helper before asking it for a
        // manager bound to this activity.
        BillingHelper.InstanceHolder.getInstance().register(this);
        payHelper = BillingHelper.InstanceHolder.getInstance().createBillingManager(this);


        binding.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                RecordEntry record = adapter.getSelectedItem();

                // With no row selected, the click is ignored before the loading overlay appears.
                if (record == null) {
                    return;
                }

                showLoadingDialog();

                // The match ignores case, so "GooglePay" also takes the in-app purchase path.
                // Every other title asks the server for a pay URL instead.
                if (record.title.equalsIgnoreCase("googlepay")) {
                    ArticleModel articleModel = new ArticleModel();
                    articleModel.articleTitle = orderInfo.index;
                    articleModel.articleSummary = record.title;

                    presenter.submitReport(articleModel);
                } else {
                    // The request carries the product index, the chosen row's position and this
                    // device's id.
                    presenter.loadRelation(new PayUrlRequest(orderInfo.index, record.position, DeviceUtils.getDeviceId()));
                }
            }
        });
    }


}
