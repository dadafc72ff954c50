/*
 * Shows a checkout sheet for one product and lets the user pick a payment method, then starts
 * either an in-app billing purchase or a Paytm SDK transaction, or opens a web payment page. start
 * passes the product JSON, the product id list, the method list and the type as extras. initView2
 * creates the adapter and billing helper, and initData then parses the extras, queries the
 * products and fills the header, so it depends on both existing already. The confirm button asks
 * the presenter for an order, and showStatus or showDetail carries the payment on. A successful
 * payment posts CloseVipEvent, which this activity also receives to close itself.
 */
package com.milero.olim.android.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import ui.adapter.PayTypeAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;

import billing2.BillingHelper;
import billing.BillingViewModelProvider.BillingViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.PayActivityBinding;

import device.DeviceUtils;

import app.popup4.CountdownPopup;
import app.popup4.DiamondsSuccessPopup;
import app.popup4.VipSuccessPopup;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;

import event.CloseVipEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.profile4.ItemDetailContract;
import app.profile4.ItemDetailPresenter;

import org.greenrobot.eventbus.ThreadMode;

import payment.PaymentResponse;

import app.model2.ArticleModel;
import app.model2.PayUrlRequest;

import app.common.ToastUtils;

public class PayActivity extends BaseMvpActivity<PayActivityBinding,
    ItemDetailContract.Presenter>
    implements ItemDetailContract.View2 {
  /**
   * Holds the parsed payment methods and the selected index; the confirm handler reads the
   * selected row and does nothing while none is selected.
   */
  public PayTypeAdapter adapter;

  /**
   * Only the exact value "1" selects the diamond icon in initData; any other value, null included,
   * shows the VIP icon.
   */
  public String vipOrDiamondType;
  public BillingHelper payHelper;
  /**
   * Parsed from the productIds extra as a JSON string array and handed to payHelper.queryProducts.
   */
  public ArrayList<String> productIds;
  /**
   * Product parsed from the selectedProductJson extra; its index and remark go into both kinds of
   * order request, and initData reads its name and price fields without a null check, so the extra
   * must hold valid JSON.
   */
  public ProductSpec order;

  /**
   * Passed to startTransaction for the Paytm SDK and matched in onActivityResult to pick out that
   * transaction's result.
   */
  public static final int PAY_REQUEST_CODE = 123; // 可以是任何一个不与其他 startActivityForResult 调用冲突的值

  /**
   * Each string argument is stored under its own extra key; payTypes goes under "payTypeList" and
   * must be a JSON list of RecordEntry, productIds a JSON string array. Zero durations turn off
   * the opening animation.
   */
  public static void start(
      Activity context,
      String selectedProductJson,
      String productIds,
      String payTypes,
      String vipOrDiamondType) {
    Intent intent = new Intent(context, PayActivity.class);
    intent.putExtra("selectedProductJson", selectedProductJson);
    intent.putExtra("productIds", productIds);
    intent.putExtra("payTypeList", payTypes);
    intent.putExtra("vipOrDiamondType", vipOrDiamondType);

    context.startActivity(intent);
    context.overridePendingTransition(0, 0);
  }

  // 按商品类型显示支付成功弹窗
  private void showPaySuccessPopup(SizeBean order) {

    // height 1 shows the VIP popup with depth; any other value shows the diamonds popup with depth
    // and weight as the diamond count.
    if (order.height == 1) {
      new VipSuccessPopup(this).setVipInfo(order.depth).show(binding.getRoot());
    } else {

      new DiamondsSuccessPopup(this)
          .setDiamondsInfo(order.depth)
          .setDiamondCount(order.weight)
          .show(binding.getRoot());
    }
  }

  /**
   * Runs each time countdownData emits; it shows a new CountdownPopup on the root view each time,
   * whatever value arrives.
   */
  private void showPaymentDialog(Integer message) {

    CountdownPopup countdownPopup = new CountdownPopup(this);
    countdownPopup.show(binding.getRoot());
  }

  @Override
  public PayActivityBinding createBinding() {
    return PayActivityBinding.inflate(getLayoutInflater());
  }

  @Override
  public void initView2(Bundle savedInstanceState) {
    // Registration makes onMessageEvent receive CloseVipEvent; onDestroy unregisters it.
    EventBus.getDefault().register(this);
    binding.ivClose.setOnClickListener(this::onCloseClicked);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    binding.rvPayType.setLayoutManager(layoutManager);

    adapter = new PayTypeAdapter(this);

    binding.rvPayType.setAdapter(adapter);

    //item click listener
    adapter.setOnItemClickListener(
        new OnItemClickListener() {
          @Override
          public void onItemClick(
              @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int pos) {
            // A tap only changes the selection; payment starts when the confirm button is pressed.
            PayActivity.this.adapter.setSelectedIndex(pos);
          }
        });
    // The view model is attached to this activity before the helper is created and started; the
    // helper is kept in payHelper for queryProducts in initData and purchase in showStatus.
    BillingViewModel.getInstance().attach(this);
    payHelper = BillingViewModel.getInstance().createBillingHelper(this);
    BillingViewModel.getInstance().start();

    // Each order emitted here produces one success popup chosen by showPaySuccessPopup.
    BillingViewModel.getInstance().paySuccessData.observe(this, order -> showPaySuccessPopup(order));

    BillingViewModel.getInstance()
        .countdownData
        .observe(this, money -> showPaymentDialog(money));

    binding.btnConfirm.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            RecordEntry item = adapter.getSelectedItem();
            if (item == null) {
              return;
            }
            // The loading overlay stays visible until a presenter callback (showStatus, showDetail
            // or one of their error handlers) calls dismissLoadingDialog.
            showLoadingDialog();

            // A method titled "googlepay", in any letter case, takes the billing route via
            // loadStatus; every other method asks loadDetail for a payment detail using the row's
            // position and sortType.
            if (item.title.equalsIgnoreCase("googlepay")) {
              ArticleModel articleModel = new ArticleModel();
              articleModel.articleTitle = order.index;
              articleModel.articleSummary = item.title;
              articleModel.articleEmail = DeviceUtils.getDeviceId();
              presenter.loadStatus(articleModel, order.remark);
            } else {
              PayUrlRequest payUrlRequest =
                  new PayUrlRequest(order.index, item.position, DeviceUtils.getDeviceId());
              presenter.loadDetail(payUrlRequest, order.remark, item.sortType);
            }
          }
        });
  }

  private void onCloseClicked(View view) {
    finish();
  }

  /**
   * Overridden so every close path (close button and CloseVipEvent) leaves without an exit
   * animation.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public void initData() {

    String typeList = getIntent().getStringExtra("payTypeList");
    order = new Gson().fromJson(getIntent().getStringExtra("selectedProductJson"), ProductSpec.class);
    productIds =
        new Gson()
            .fromJson(getIntent().getStringExtra("productIds"), new TypeToken<ArrayList<String>>() {}.getType());
    // payHelper must already exist here, which initView2 ensures.
    payHelper.queryProducts(productIds);

    vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
    // An empty or missing method list leaves the adapter with no rows, so confirm has nothing to
    // select.
    if (!TextUtils.isEmpty(typeList)) {

      List<RecordEntry> payTypes = new Gson().fromJson(
              typeList, new TypeToken<List<RecordEntry>>() {
              }.getType());
      adapter.setList(payTypes);
    }

    // The presenter instance is not kept in a local; the confirm handler uses the presenter field
    // afterwards.
    new ItemDetailPresenter(this);

    if ("1".equals(vipOrDiamondType)) {
      binding.ivIcon.setImageResource(R.mipmap.pay_diamond_icon);
    } else {
      binding.ivIcon.setImageResource(R.mipmap.pay_vip_icon);
    }

    binding.tvName.setText(order.name);

    // A non-null maxCount other than 1 hides the price and uses the plain confirm label; null or 1
    // shows coverTitle followed by caption, e.g. coverTitle "A" and caption "9" give "A9" in both
    // the price text and the button label.
    if (order.maxCount != null && order.maxCount != 1) {
      binding.tvPrice.setText("");
      binding.btnConfirm.setText(getString(R.string.confirm_payment));
      binding.priceLayout.setVisibility(View.GONE);
      binding.priceExtra.setVisibility(View.GONE);
    } else {
      TextView priceTextView = binding.tvPrice;
      priceTextView.setText(order.coverTitle + order.caption);
      binding.btnConfirm.setText(getString(R.string.confirm_payment_withprice, order.coverTitle + order.caption));

      binding.priceLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showInfo(SizeBean price) {}

  @Override
  public void showLoadInfoError(int code) {}

  @Override
  public void showLoadingDialog() {
    binding.loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * Order creation failed: the overlay is removed and a toast is shown; the sheet stays open for
   * another try.
   */
  @Override
  public void showLoadStatusError(int code) {
    dismissLoadingDialog();
    ToastUtils.showToast(R.string.create_order_failed);
  }

  /**
   * The billing order was created; its two ids are handed to the billing helper, which starts the
   * purchase.
   */
  @Override
  public void showStatus(IdPair idPair, ArticleModel articleModel) {

    dismissLoadingDialog();
    // 发起支付流程跳转 Google Play
    payHelper.purchase(idPair.originalId, idPair.targetId);
  }

  @Override
  public void showDetailError(int code) {

    dismissLoadingDialog();
    ToastUtils.showToast(R.string.get_pay_url_failed);
  }

  @Override
  public void showDetail(ProductBean data, PayUrlRequest payUrlRequest, int payType) {
    dismissLoadingDialog();

    // inStock true starts a Paytm SDK transaction built from the returned fields; false opens
    // PayH5Activity, passing productName as the page URL, payType as its sort type, listPrice as
    // the UPI URI and no title.
    if (data.inStock) {

      PaytmOrder params = new PaytmOrder(data.originalId + "", data.code, data.priceText, data.brand, data.model);

      // Only a TXN_SUCCESS status in the callback posts CloseVipEvent; the network callback shows
      // a toast, and the other cancel and error callbacks do nothing, so the sheet stays open with
      // the overlay already hidden.
      new TransactionManager(params, new PaytmPaymentTransactionCallback() {
                @Override
                public void networkNotAvailable() {

                  ToastUtils.showToast(R.string.networkerr);
                }

                @Override
                public void onTransactionCancel(String reason, Bundle bundle) {

                }

                @Override
                public void onTransactionResponse(@Nullable Bundle response) {

                  // A non-empty STATUS key decides directly; otherwise a JSON string under
                  // "response" is parsed with PaymentResponse and its status is checked the same
                  // way.
                  if (response != null && !TextUtils.isEmpty(response.getString("STATUS"))) {

                    if (TextUtils.equals(response.getString("STATUS"), "TXN_SUCCESS")) {
                      // 发送事件通知支付成功
                      EventBus.getDefault().post(new CloseVipEvent());
                    }
                  } else {
                    if (response != null && !TextUtils.isEmpty(response.getString("response"))) {
                      PaymentResponse paymentResponse =
                              PaymentResponse.parse(response.getString("response"));
                      if (paymentResponse != null && TextUtils.equals(paymentResponse.status,
                              "TXN_SUCCESS")) {
                        // 发送事件通知支付成功
                        EventBus.getDefault().post(new CloseVipEvent());
                      }
                    }
                  }
                }

          @Override
          public void clientAuthenticationFailed(String bundle) {

          }

          @Override
          public void onBackPressedCancelTransaction() {

          }

          @Override
          public void onErrorProceed(String reason) {

          }

          @Override
          public void someUIErrorOccurred(String reason) {

          }

          @Override
          public void onErrorLoadingWebPage(int reason, String bundle, String bundle1) {

          }
        })
              .startTransaction(PayActivity.this, PAY_REQUEST_CODE);
    } else
      PayH5Activity.openPayPageWithType(this,
              data.productName, payType, data.listPrice, null);

  }

  @Override
  public void dismissLoadingDialog() {

    binding.loadingView.setVisibility(View.GONE);
  }

  @Override
  public boolean usePageStateView() {
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The SDK can also report through an activity result; only this request code with data present
    // is read, using the same "response" parsing and TXN_SUCCESS check.
    if (requestCode == PAY_REQUEST_CODE && data != null) {
      // 处理支付结果
      if (!TextUtils.isEmpty(data.getStringExtra("response"))) {
        PaymentResponse response =
            PaymentResponse.parse(data.getStringExtra("response"));
        if (response != null && TextUtils.equals(response.status, "TXN_SUCCESS")) {
          EventBus.getDefault().post(new CloseVipEvent());
        }
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistered after super.onDestroy, matching the register call in initView2.
    EventBus.getDefault().unregister(this);
  }

  /**
   * MAIN mode runs finish on the UI thread even when the event is posted from an SDK callback.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(CloseVipEvent event) {

    finish();
  }
}
