/*
 * Shows the checkout page for one VIP or diamond product and sends the chosen payment method to
 * the server. start packs the product, the product ids and the payment types as JSON extras.
 * initView2 builds the payment-type list and gets paymentHelper; initData then parses the extras,
 * has paymentHelper load the product ids and fills in the header. On confirm, a "googlepay" type
 * goes through payWithGoogle and onCreateOrderSuccess into paymentHelper.startPurchase, and any
 * other type goes through requestPayUrl and onPayUrlReceived into PayH5Activity. A CloseVipEvent,
 * which PayH5Activity posts after a successful payment, closes this page.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter2.PayTypeAdapter;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import app.binding.PayActivityBinding;

import event.CloseVipEvent;

import app.personal.adapter.AppendStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import payment.PaymentHelper;
import payment.PaymentManager;

import app.presenter.UserProfileContract;
import app.presenter.UserProfilePresenter;

import app.model2.ArticleModel;
import app.model2.PayUrlRequest;

import util.DeviceUtils;

public class PayActivity extends BaseMvpActivity<PayActivityBinding, UserProfileContract.Presenter> implements UserProfileContract.View2 {


    /**
     * Parsed in initData from the "productIds" extra, which must be a JSON array of strings, and
     * handed to paymentHelper.loadProducts.
     */
    public ArrayList<String> productIds;
    /**
     * Its index is sent with both payment routes, and its name, coverTitle, caption and maxCount
     * fill the header.
     */
    public ProductSpec selectedProduct;
    public PayTypeAdapter payTypeAdapter;
    public PaymentHelper paymentHelper;

    /**
     * Only the exact string "1" selects the diamond icon; any other value, null included, selects
     * the VIP icon.
     */
    public String vipOrDiamondType;

    /**
     * All four values travel as strings and initData reads them back with Gson, so
     * selectedProductJson must parse as a ProductSpec and productIds as a string list.
     * overridePendingTransition(0, 0) turns off the opening animation, matching finish.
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

    @Override public boolean usePageStateView() { return true; }

    @Override
    public PayActivityBinding createBinding() { return PayActivityBinding.inflate(getLayoutInflater()); }

    /**
     * Turns off the closing animation as well, so the page appears and leaves without a
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void initData() {
        String payTypeListJson = getIntent().getStringExtra("payTypeList");
        selectedProduct = new Gson().fromJson(getIntent().getStringExtra("selectedProductJson"), ProductSpec.class);

        productIds = new Gson()
                .fromJson(getIntent().getStringExtra("productIds"),

                        new TypeToken<ArrayList<String>>() {}.getType());
        paymentHelper.loadProducts(productIds);
        vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
        // With no payment-type JSON the adapter receives no items, so the confirm handler finds no
        // selection and does nothing.
        if (!TextUtils.isEmpty(payTypeListJson)) {
            List<RecordEntry> payTypeList = new Gson().fromJson(payTypeListJson, new TypeToken<List<RecordEntry>>() {
            }.getType());
            payTypeAdapter.t1(payTypeList);
        }

        new UserProfilePresenter(this);

        // The literal is compared first, so a null type falls through to the VIP icon without
        // throwing.
        if ("1".equals(vipOrDiamondType))
            binding.productIcon.setImageResource(R.mipmap.pay_diamond_icon);
        else
            binding.productIcon.setImageResource(R.mipmap.pay_vip_icon);

        binding.productName.setText(selectedProduct.name);

        // A null or 1 maxCount shows the price. For example, coverTitle "9.99" with caption
        // "/month" puts "9.99/month" into the confirm label. Any other count clears the price
        // text, hides the price row and hint, and uses the plain confirm label.
        boolean shouldHide = selectedProduct.maxCount == null || selectedProduct.maxCount  == 1;
        if (shouldHide) {
            String priceText = selectedProduct.coverTitle + selectedProduct.caption;
            AppendStringUtil.appendAndSetText(
                    new StringBuilder().append(selectedProduct.coverTitle),
                    selectedProduct.caption,
                    binding.productPrice
            );
            binding.confirmButton.setText(
                    getString(R.string.confirm_payment_withprice, priceText)
            );
            binding.priceRow.setVisibility(View.VISIBLE);
        } else {
            binding.productPrice.setText("");
            binding.confirmButton.setText(getString(R.string.confirm_payment));
            binding.priceRow.setVisibility(View.GONE);
            binding.priceHint.setVisibility(View.GONE);
        }
    }

    /**
     * Loading is shown as an overlay view in the layout, and each order or pay-URL callback below
     * hides it before doing anything else.
     */
    @Override public void showLoadingDialog() { binding.loadingView.setVisibility(View.VISIBLE); }
    @Override public void dismissLoadingDialog() { binding.loadingView.setVisibility(View.GONE); }
    @Override public void onSizeLoaded(SizeBean size) {}
    @Override public void onPayError(int code) {}

    @Override
    public void onPayUrlReceived(ProductBean product, PayUrlRequest payLink) {
        dismissLoadingDialog();
        // PayH5Activity loads product.productName as the address of its web page.
        PayH5Activity.start(this, product.productName);
    }

    @Override
    public void onPayUrlFailed(int code) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.get_pay_url_failed);
    }

    @Override
    public void onCreateOrderSuccess(IdPair idnPair, ArticleModel articleModel) {
        dismissLoadingDialog();
        // Starts the store purchase through paymentHelper with the two ids the server returned for
        // the created order.
        paymentHelper.startPurchase(idnPair.originalId, idnPair.targetId);
    }

    @Override
    public void onCreateOrderFailed(int code) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.create_order_failed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView2, so no event reaches a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish is safe even though PayH5Activity posts this event from
     * its JavaScript bridge thread.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {

        finish();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        binding.backButton.setOnClickListener(v -> finish());

        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        binding.payTypeRecycler.setLayoutManager(layoutManager);
        payTypeAdapter =new PayTypeAdapter(this);
        binding.payTypeRecycler.setAdapter(payTypeAdapter);

        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a row only marks it as selected; payment starts when the confirm button
                // is tapped.
                payTypeAdapter.setSelectedPosition(position);
            }
        });

        // The activity is attached to the shared PaymentManager before its helper is fetched, and
        // initData relies on paymentHelper being set here.
        PaymentManager.Holder.getInstance().attach(this);
        paymentHelper = PaymentManager.Holder.getInstance().getHelper(this);
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RecordEntry selectedPayType = payTypeAdapter.getSelectedItem();
                // With nothing selected the tap is ignored and no loading overlay is shown.
                if (selectedPayType == null) {
                    return;
                }
                // The overlay stays until onCreateOrderSuccess/Failed or onPayUrlReceived/Failed
                // hides it.
                showLoadingDialog();

                // The match ignores case, so "GooglePay" and "GOOGLEPAY" also take the store
                // route.
                if (selectedPayType.title.equalsIgnoreCase("googlepay") ) {

                    ArticleModel articleModel = new ArticleModel();
                    // ArticleModel carries the product index in articleTitle and the payment-type
                    // title in articleSummary.
                    articleModel.articleTitle = selectedProduct.index;
                    articleModel.articleSummary = selectedPayType.title;
                    presenter.payWithGoogle( articleModel);

                } else {
                    // The web route sends the product index, the payment type's position and this
                    // device's id.
                    presenter.requestPayUrl( new PayUrlRequest(selectedProduct.index, selectedPayType.position, DeviceUtils.getDeviceId()));
                }
            }
        });

    }
}
