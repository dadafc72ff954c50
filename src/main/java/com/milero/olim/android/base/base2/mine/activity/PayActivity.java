/*
 * Shows a checkout screen for one product chosen earlier and lets the user pick a payment method.
 * The caller passes the product, a product id list and the payment methods as JSON strings through
 * start, and initData parses them, fills the method list and draws the icon, name and price.
 * Pressing confirm sends one of two presenter requests depending on the selected method's title.
 * Each reply callback hides the loading view, then either starts a store purchase through
 * payMethodHelper or opens PayH5Activity. The screen closes itself when a CloseVipEvent arrives,
 * which PayH5Activity posts after a successful payment.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter.PayTypeAdapter;

import annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import app.account2.UserDetailContract;
import app.account2.UserDetailPresenter;

import app.binding.PayActivityBinding;

import event.CloseVipEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

import app.model2.ArticleModel;
import app.model2.PayUrlRequest;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;

import org.greenrobot.eventbus.ThreadMode;

import payment.PayMethodHelper;
import payment.PaymentManager;

import quickadapter.BaseQuickAdapter;

import app.personal.adapter.AppendStringUtil;

import util.DeviceUtils;

public class PayActivity extends BaseMvpActivity<PayActivityBinding, UserDetailContract.UserDetailPresenterContract> implements UserDetailContract.UserDetailView {

    /**
     * Product parsed from the "selectedProductJson" extra; its index identifies the order in both
     * kinds of payment request.
     */
    public ProductSpec orderInfo;
    /**
     * Ids from the "productIds" extra, handed to payMethodHelper in initData before any purchase
     * can start.
     */
    public ArrayList<String> productIds;
    public PayTypeAdapter payMethodAdapter;
    public PayMethodHelper payMethodHelper;
    /**
     * "1" selects the diamond icon; any other value, including null, shows the VIP icon.
     */
    public String vipOrDiamondType;

    @Override
    public PayActivityBinding createBinding() {
        return PayActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * All four values travel as strings; selectedProduct must be JSON that parses into a
     * ProductSpec and productIdList JSON that parses into a string list. The transition is set to
     * none so the screen appears without animation, matching finish.
     */
    public static void start(Activity activity, String selectedProduct, String productIdList, String payTypes, String vipOrDiamondType) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("selectedProductJson", selectedProduct);
        intent.putExtra("productIds", productIdList);
        intent.putExtra("payTypeList", payTypes);
        intent.putExtra("vipOrDiamondType", vipOrDiamondType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        String payTypes = getIntent().getStringExtra("payTypeList");
        // A null or empty extra leaves orderInfo null, and the later reads of its name and price
        // fields need it set.
        orderInfo = new Gson().fromJson(getIntent().getStringExtra("selectedProductJson"), ProductSpec.class);
        productIds = new Gson().fromJson(getIntent().getStringExtra("productIds"), new TypeToken<ArrayList<String>>() {}.getType());
        // Uses payMethodHelper, which initView2 creates, so initView2 must have run before this
        // method; the same holds for payMethodAdapter below.
        payMethodHelper.loadProducts(productIds);
        vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
        // A missing or empty list leaves the adapter with no rows.
        if (!TextUtils.isEmpty(payTypes)) {
            List<RecordEntry> payMethodList = new Gson().fromJson(payTypes, new TypeToken<List<RecordEntry>>(){}.getType());
            payMethodAdapter.addData(payMethodList);
        }
        new UserDetailPresenter(this);

        if ("1".equals(vipOrDiamondType)) {
            binding.ivIcon.setImageResource(R.mipmap.pay_diamond_icon);
        } else {
            binding.ivIcon.setImageResource(R.mipmap.pay_vip_icon);
        }
        binding.tvName.setText(orderInfo.name);
        // A missing maxCount counts as 1, and only then is a single price shown, built from
        // coverTitle followed by caption: coverTitle "A" and caption "B" put "AB" into the button
        // text. Any other count hides the price row and its tip and gives the button its plain
        // label.
        if (orderInfo.maxCount == null || orderInfo.maxCount == 1) {
            AppendStringUtil.appendAndSetText(new StringBuilder().append(orderInfo.coverTitle), orderInfo.caption, binding.tvPrice);
            binding.btConfirm.setText(getString(R.string.confirm_payment_withprice, (orderInfo.coverTitle + orderInfo.caption)));
            binding.llPrice.setVisibility(View.VISIBLE);
        } else {
            binding.tvPrice.setText("");
            binding.btConfirm.setText(getString(R.string.confirm_payment));
            binding.llPrice.setVisibility(View.GONE);
            binding.tvPriceTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy so CloseVipEvent can close this screen.
        EventBus.getDefault().register(this);

        binding.ivBack.setOnClickListener(v -> finish());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvPayType.setLayoutManager(layoutManager);
        payMethodAdapter = new PayTypeAdapter(this);
        binding.rvPayType.setAdapter(payMethodAdapter);
        payMethodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The selection lives in the adapter; the confirm handler reads it back with
                // getSelectedItem.
                payMethodAdapter.setSelectedPosition(position);
            }
        });

        // The manager is attached to this activity before it creates the helper used for store
        // purchases.
        PaymentManager.Companion.getInstance().attach(this);
        payMethodHelper = PaymentManager.Companion.getInstance().createPayHelper(this);

        binding.btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordEntry selectedPayMethod = payMethodAdapter.getSelectedItem();
                // Nothing is sent until a method is chosen.
                if (selectedPayMethod == null) {
                    return;
                }
                showLoadingDialog();
                // The title picks the path. "googlepay" in any letter case asks for a relation and
                // continues in onRelationLoaded. Any other title asks for a record with the
                // method's position and the device id, and continues in onRecordLoaded.
                if (selectedPayMethod.title.equalsIgnoreCase("googlepay")) {
                    ArticleModel request = new ArticleModel();
                    request.articleTitle = orderInfo.index;
                    request.articleSummary = selectedPayMethod.title;
                    presenter.fetchRelation(request);
                } else {
                    PayUrlRequest request = new PayUrlRequest(orderInfo.index, selectedPayMethod.position, DeviceUtils.getDeviceId());
                    presenter.queryRecord(request);
                }
            }
        });

    }

    @Override
    public void onSubmitSuccess(SizeBean user) {

    }

    @Override
    public void showLoadingDialog() {
        // Loading is an in-layout view, not a dialog; each of the four presenter callbacks below
        // hides it again.
        binding.llLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        binding.llLoading.setVisibility(View.GONE);
    }

    @Override
    public void onRelationLoaded(IdPair relation, ArticleModel parentProduct) {
        dismissLoadingDialog();
        // Starts the store purchase with the two ids the presenter returned for this order.
        payMethodHelper.startPurchase(relation.originalId, relation.targetId);
    }

    @Override
    public void onRelationError(int code) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.create_order_failed);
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

    @Override
    public void onRecordLoaded(ProductBean productInfo, PayUrlRequest request) {
        dismissLoadingDialog();
        // The returned productName is opened as the address of the web payment page.
        PayH5Activity.start(this, productInfo.productName);
    }

    @Override
    public void onRecordError(int code) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.get_pay_url_failed);
    }

    @Override
    public void onFollowError(int code) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }
}
