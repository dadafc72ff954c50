/*
 * Lets the user choose a pay type for one product and start paying for it. start packs the
 * product, the id list, the pay-type list and a type flag into intent extras as strings. initData
 * parses them with Gson, fills the pay-type list and the product header, and passes the ids to
 * payHelper.queryProducts. The pay button sends either an ArticleModel through
 * presenter.addRelation or a PayUrlRequest through presenter.removeRelation. Their callbacks start
 * payHelper or open PayH5Activity. initData uses payTypeAdapter and payHelper, which are created
 * in initView2, so initView2 must run first.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import b6.BaseQuickAdapter;

import bq.EventBus;
import bq.Subscribe;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.adapter7.PayTypeAdapter;
import app.binding.PayActivityBinding;
import app.common.ToastUtils;
import app.event.CloseVipEvent;
import app.model2.ArticleModel;
import app.model2.PayUrlRequest;
import app.model3.IdPair;
import app.model3.ProductBean;
import app.model3.ProductSpec;
import app.model3.RecordEntry;
import app.model3.SizeBean;
import app.pay.PayHelper;
import app.pay.PayManager;
import app.personal.adapter.AppendStringUtil;
import app.presenter7.RelationContract;
import app.presenter7.RelationPresenter;
import app.util.DeviceUtils;

import g.NonNull;

import j6.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseMvpActivity<PayActivityBinding, RelationContract.Presenter> implements RelationContract.View2 {


    /**
     * selectedProduct is expected to hold JSON for a ProductSpec, data a JSON array of id strings
     * and payTypeList a JSON list of RecordEntry. All three travel as raw strings and are parsed
     * in initData. The zero transition arguments open the screen without animation, and finish
     * does the same on the way out.
     */
    public static void start(Activity activity, String selectedProduct, String data, String payTypeList, String vipOrDiamondType) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("selectedProductJson", selectedProduct);
        intent.putExtra("productIds", data);
        intent.putExtra("payTypeList", payTypeList);
        intent.putExtra("vipOrDiamondType", vipOrDiamondType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * binding.e is shown here and hidden in dismissLoadingDialog. The add, remove and error
     * callbacks below hide it before acting.
     */
    @Override
    public void showLoadingDialog() {
        binding.e.setVisibility(View.VISIBLE);
    }

    /**
     * The loading state is cleared and the create_order_failed toast is shown. The selection in
     * payTypeAdapter is left as it was, so tapping pay again sends the same request.
     */
    @Override
    public void showAddError(int addLikeErrorCode) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.create_order_failed);
    }

    @Override
    public void showLoadError(int loadLikesErrorCode) {

    }

    @Override
    public void showRelations(SizeBean sizeBean) {

    }

    @Override
    public PayActivityBinding createBinding() {
        return PayActivityBinding.c(getLayoutInflater());
    }

    /**
     * The id pair's originalId and targetId go to payHelper.startPay. payHelper is only set in
     * initView2, so this callback must not arrive before that.
     */
    @Override
    public void onRelationAdded(IdPair idPair, ArticleModel article) {
        dismissLoadingDialog();
        payHelper.startPay(idPair.originalId, idPair.targetId);
    }

    /**
     * selectedProduct.productName is passed as the weburl extra of PayH5Activity, and request is
     * not used.
     */
    @Override
    public void onRelationRemoved(ProductBean selectedProduct, PayUrlRequest request) {
        dismissLoadingDialog();
        PayH5Activity.start(this, selectedProduct.productName);
    }

    @Override
    public void showRemoveError(int removeErrorCode) {
        dismissLoadingDialog();
        ToastUtils.showToast(R.string.get_pay_url_failed);
    }

    /**
     * payTypeAdapter and payHelper are created in initView2. productSpec, productIds and
     * vipOrDiamondType are filled from the intent in initData.
     */
    public PayTypeAdapter payTypeAdapter;
    public ProductSpec productSpec;
    public ArrayList<String> productIds;

    /**
     * Every way of closing goes through here and leaves without an exit animation: the back
     * control, and a CloseVipEvent.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.f().y(this);
    }

    /**
     * PayH5Activity posts CloseVipEvent when its page reports status "1". Handling it on the main
     * thread closes this payment screen as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent vipRechargeEvent) {
        finish();
    }

    public String vipOrDiamondType;
    public PayHelper payHelper;

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void dismissLoadingDialog() {
        binding.e.setVisibility(View.GONE);
    }

    /**
     * payHelper and payTypeAdapter must already exist here.
     */
    @Override
    public void initData() {
        String payTypeList = getIntent().getStringExtra("payTypeList");
        productSpec = new Gson().fromJson(getIntent().getStringExtra("selectedProductJson"), ProductSpec.class);
        productIds = new Gson().fromJson(getIntent().getStringExtra("productIds"), new TypeToken<ArrayList<String>>() {
        }.getType());
        payHelper.queryProducts(productIds);
        vipOrDiamondType = getIntent().getStringExtra("vipOrDiamondType");
        if (!TextUtils.isEmpty(payTypeList)) {
            List<RecordEntry> payTypeBeans = new Gson().fromJson(payTypeList, new TypeToken<List<RecordEntry>>() {
            }.getType());
            payTypeAdapter.t1(payTypeBeans);
        }
        new RelationPresenter(this);

        // Only the exact string "1" selects the diamond icon. null, an empty string or any other
        // value shows the VIP icon.
        if ("1".equals(vipOrDiamondType)) {
            binding.d.setImageResource(R.mipmap.pay_diamond_icon);
        } else {
            binding.d.setImageResource(R.mipmap.pay_vip_icon);
        }
        binding.m.setText(productSpec.name);
        // the price is only shown when maxCount is absent or 1
        if (productSpec.maxCount == null || productSpec.maxCount == 1) {
            // coverTitle and caption are joined into one string. binding.n gets it through
            // AppendStringUtil, and the button uses it to fill confirm_payment_withprice.
            AppendStringUtil.appendAndSetText(new StringBuilder().append(productSpec.coverTitle), productSpec.caption, binding.n);
            binding.b.setText(getString(R.string.confirm_payment_withprice, productSpec.coverTitle + productSpec.caption));
            binding.h.setVisibility(View.VISIBLE);
        } else {
            // Example: with maxCount 3 the price text is cleared and the plain confirm_payment
            // label is used. binding.h and binding.o are hidden.
            binding.n.setText("");
            binding.b.setText(getString(R.string.confirm_payment));
            binding.h.setVisibility(View.GONE);
            binding.o.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Matched by EventBus.f().y(this) in onDestroy. onMessageEvent depends on this call.
        EventBus.f().t(this);
        binding.c.setOnClickListener(clk -> finish());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.k.setLayoutManager(layoutManager);
        payTypeAdapter = new PayTypeAdapter(this);
        binding.k.setAdapter(payTypeAdapter);
        // A tap only marks the row. Payment starts from the pay button, which reads
        // getSelectedItem.
        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View v, int pos) {
                payTypeAdapter.setSelectedPosition(pos);
            }
        });
        // attach(this) runs on the same PayManager instance before it creates payHelper for this
        // activity.
        PayManager.InstanceHolder.getInstance().attach(this);
        payHelper = PayManager.InstanceHolder.getInstance().createPayHelper(this);
        binding.b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RecordEntry payTypeBean = payTypeAdapter.getSelectedItem();
                // Without a selected pay type the tap does nothing and no loading state is shown.
                if (payTypeBean == null) return;
                showLoadingDialog();
                // The title is compared ignoring case, so "GooglePay" takes this branch too,
                // carrying productSpec.index and the title. Any other pay type sends
                // productSpec.index, its position and the device id.
                if (payTypeBean.title.equalsIgnoreCase("googlepay")) {
                    ArticleModel articleModel = new ArticleModel();
                    articleModel.articleTitle = productSpec.index;
                    articleModel.articleSummary = payTypeBean.title;
                    presenter.addRelation(articleModel);
                } else {
                    PayUrlRequest request = new PayUrlRequest(productSpec.index, payTypeBean.position, DeviceUtils.getDeviceId());
                    presenter.removeRelation(request);
                }
            }
        });
    }
}
