/*
 * Checkout screen for a chosen product. start packs the product JSON, the product id list, the
 * available payment types and the purchase kind into the intent, and initData decodes them to fill
 * the header, the price area and the payment-type list. Tapping pay sends the selected type
 * through the order presenter. A "googlepay" type goes through loadUserRelation and ends in
 * showUserRelation, which starts a purchase on the billing manager. Any other type goes through
 * loadUserInfo and ends in showUserInfo, which opens PayH5Activity. A loading overlay covers each
 * request and is hidden by showLoadError, showUserInfo, showUserInfoError and showUserRelation; a
 * CloseVipEvent on EventBus closes the screen.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PayTypeAdapter;
import app.billing2.BillingManager;
import billing.BillingProvider;
import app.binding.PayActivityBinding;
import app.common.ToastUtils;
import app.model2.ArticleModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;
import app.personal.adapter.AppendStringUtil;
import presenter.OrderContract;
import presenter.OrderPresenterImpl;
import helper.DeviceUtils;

import b6.f_2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import g.o0_2;

import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.CloseVipEvent;

/**
 * 支付页面
 */

public class PayActivity extends BaseMvpActivity<PayActivityBinding, OrderContract.OrderPresenter> implements OrderContract.OrderView {


  /**
   * Created only in initView2. initData hands it the decoded payment types, and its selected item
   * decides which route the pay button takes.
   */
  public PayTypeAdapter adapter;
  /**
   * Decoded from the selectedProductJson extra. Its index is sent on both payment routes, and its
   * maxCount decides whether a price is shown.
   */
  public ProductSpec orderInfo;
  public ArrayList<String> productIds;
  public String vipOrDiamondType;//购买类型 "1"：钻石  其他：会员
  /**
   * Created in initView2 from the BillingProvider instance. initData passes it the product ids and
   * showUserRelation calls startPurchase on it, so both rely on initView2 having run first.
   */
  public BillingManager paymentEventBinding;


  /**
   * The extra keys here must match the ones read back in initData. googleProductIds is a JSON
   * string array and userPayType is a JSON list of RecordEntry. The 0, 0 transition opens the page
   * without animation, matched on exit by finish.
   */
  public static void start(Activity activity, String jsonContent, String googleProductIds, String userPayType, String vipOrDiamondType) {
    Intent intent = new Intent(activity, PayActivity.class);
    intent.putExtra("selectedProductJson", jsonContent);
    intent.putExtra("productIds", googleProductIds);
    intent.putExtra("payTypeList", userPayType);
    intent.putExtra("vipOrDiamondType", vipOrDiamondType);
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0);
  }


  @Override
  public boolean usePageStateView() {
    return true;
  }

  @Override
  public void showLoadingDialog() {
    binding.loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void dismissLoadingDialog() {
    binding.loadingView.setVisibility(View.GONE);
  }

  /**
   * Any order-creation failure shows the same toast; the code is not used.
   */
  @Override
  public void showLoadError(int code) {
    dismissLoadingDialog();
    ToastUtils.showToast(R.string.create_order_failed);

  }

  @Override
  public PayActivityBinding createBinding() {
    return PayActivityBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initData() {
    String userPayTypes = getIntent().getStringExtra("payTypeList");
    String jsonContent = getIntent().getStringExtra("selectedProductJson");
    orderInfo = new Gson().fromJson(jsonContent, ProductSpec.class);
    productIds = new Gson().fromJson(getIntent().getStringExtra("productIds"),
        new TypeToken<ArrayList<String>>() {
        }.getType());
    paymentEventBinding.setProductIds(productIds);
    vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
    // An empty or missing payTypeList leaves the adapter untouched.
    if (!TextUtils.isEmpty(userPayTypes)) {
      List<RecordEntry> payTypes = new Gson().fromJson(userPayTypes,
          new TypeToken<List<RecordEntry>>() {
          }.getType());
      adapter.t1(payTypes);
    }
    new OrderPresenterImpl(this);

    if("1".equals(vipOrDiamondType)){
      binding.ivIcon.setImageResource(R.mipmap.pay_diamond_icon);
    }else{
      binding.ivIcon.setImageResource(R.mipmap.pay_vip_icon);
    }
    binding.tvName.setText(orderInfo.name);
    // A product with a count other than one hides the price. For example, maxCount 3 gives a plain
    // confirm button and no price row. maxCount null or 1 shows coverTitle followed by caption, so
    // "A" and "9" read "A9" in both the price text and the button label.
    if(orderInfo.maxCount != null && orderInfo.maxCount != 1){
      binding.tvPrice.setText("");
      binding.btPay.setText(getString(R.string.confirm_payment));
      binding.priceLayout.setVisibility(View.GONE);
      binding.tvPriceTip.setVisibility(View.GONE);
    }else{
      AppendStringUtil.appendAndSetText(new StringBuilder().append(orderInfo.coverTitle), orderInfo.caption, binding.tvPrice);
      binding.btPay.setText(getString(R.string.confirm_payment_withprice, orderInfo.coverTitle + orderInfo.caption));
      binding.priceLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void initView2(Bundle savedInstanceState) {
    EventBus.getDefault().register(this);
    binding.ivBack.setOnClickListener(v -> {
      finish();
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(PayActivity.this);
    binding.rvPayType.setLayoutManager(layoutManager);
    adapter = new PayTypeAdapter(this);

    binding.rvPayType.setAdapter(adapter);
    adapter.e(new g_2() {
      @Override
      public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view,
                              int position) {
        PayActivity.this.adapter.setSelectedIndex(position);
      }
    });
    BillingProvider.InstanceHolder.getInstance().init(this);

    paymentEventBinding = BillingProvider.InstanceHolder.getInstance()
        .createManager(this);
    binding.btPay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no selected payment type the tap does nothing and no overlay appears.
        RecordEntry paymentType = adapter.getSelectedItem();
        if (paymentType==null){
          return;
        }
        showLoadingDialog();
        // Matched case-insensitively, so "GooglePay" also takes the billing route. The product
        // index and the type title travel in articleTitle and articleSummary.
        if (paymentType.title.equalsIgnoreCase("googlepay")) {
          ArticleModel articleModel = new ArticleModel();
          articleModel.articleTitle = orderInfo.index;
          articleModel.articleSummary = paymentType.title;
          presenter.loadUserRelation(articleModel);
        } else {
          // Other types request a web payment using the product index, the type's position and the
          // device id.
          presenter.loadUserInfo(
              new PayUrlRequest(orderInfo.index , paymentType.position,
                  DeviceUtils.getDeviceId()));
        }
      }
    });
  }

  @Override
  public void showUserInfo(ProductBean orderDetail, PayUrlRequest payUrlRequest) {
    dismissLoadingDialog();
    PayH5Activity.start(PayActivity.this, orderDetail.productName);
  }

  @Override
  public void showUserInfoError(int code) {
    dismissLoadingDialog();
    ToastUtils.showToast(R.string.get_pay_url_failed);
  }

  @Override
  public void showFollowResult(SizeBean response) {

  }

  @Override
  public void showFollowError(int code) {

  }

  @Override
  public void showUserRelation( IdPair dataBean,
      ArticleModel articleModel) {
    dismissLoadingDialog();
    // originalId and targetId from the presenter's reply go straight to the billing manager to
    // start the purchase.
    paymentEventBinding.startPurchase(dataBean.originalId, dataBean.targetId);
  }


  /**
   * Overridden so every close, including the back arrow and CloseVipEvent, also skips the exit
   * animation.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Balances the register call in initView2.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Posted by PayH5Activity after a successful payment, so this checkout closes along with it.
   */
  @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
  public void onMessageEvent(CloseVipEvent closeVipEvent) {
    finish();
  }
}
