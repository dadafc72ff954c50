/*
 * Shows the diamond products in a three-column grid with the current balance, and opens
 * PayActivity for a tapped item. initData, and the retry listener the same way, sends a purchase
 * request built by OrderHelper, then loadProducts. showVipInfo fills the grid and keeps the
 * records as JSON for payment; showProducts fills the balance. EventBus is registered in initView2
 * and unregistered in onDestroy: a CloseVipEvent finishes the screen, while a VipRechargeEvent or
 * onResume reloads the balance.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import b6.BaseQuickAdapter;

import bq.EventBus;
import bq.Subscribe;

import com.google.gson.Gson;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import g.NonNull;

import j6.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter7.DiamondAdapter;

import app.presenter7.VipContract;
import app.presenter7.VipPresenter;

import xa.OrderHelper;

import app.model2.FlagModel;

import app.binding.ActivityDiamondsBinding;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import zi.CloseVipEvent;
import zi.VipRechargeEvent;

public class DiamondsActivity extends BaseMvpActivity<ActivityDiamondsBinding, VipContract.Presenter> implements VipContract.View2 {
    public DiamondAdapter adapter;
    /**
     * Holds the JSON of data.records from showVipInfo; it stays null until records arrive, and is
     * passed to PayActivity as is.
     */
    public String goodListJson;

    public static void start(Context context) {
        ActivityStarter.start(context, DiamondsActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView2.
        EventBus.getDefault().unregister(this);
    }

    // =========================== 生命周期 ===========================
    @Override
    public ActivityDiamondsBinding createBinding() {
        return ActivityDiamondsBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        new VipPresenter(this);
        // Same two calls as the retry listener; keep them matching, including the name value set
        // on the request.
        FlagModel cc = OrderHelper.buildRequest(pageStateView);
        cc.name = "1";
        presenter.purchase(cc);
        presenter.loadProducts();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(v -> finish());
        pageStateView.attach(binding.goodsRecycler);
        // A retry on the state view repeats initData's two requests.
        pageStateView.setOnClickRefreshListener(() -> {
            FlagModel cc = OrderHelper.buildRequest(pageStateView);
            cc.name = "1";
            presenter.purchase(cc);
            presenter.loadProducts();
        });
        setupGoodsList();
        EventBus.getDefault().register(this);
    }

    // =========================== 私有方法 ===========================
    public final void setupGoodsList() {
        // Three columns per grid row.
        int itemCount = 3;
        binding.goodsRecycler.setLayoutManager(new GridLayoutManager(this, itemCount));
        adapter = new DiamondAdapter();
        binding.goodsRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The click is reported through ChatRequestHelper before the payment screen is
                // built.
                ChatRequestHelper.sendRequest("DiamondsActivity", "onClickDiamondItem", 4021, "pay onItemClick");
                ProductSpec item = adapter.getItem(position);
                List<String> orders = new ArrayList<>();
                // The index of every item is collected in adapter order. For example, three items
                // give a JSON array of those three index values, which is passed along with the
                // picked item.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    orders.add(adapter.getItem(i).index);
                }
                String goodInfo = new Gson().toJson(item);
                String goodOrderInfo = new Gson().toJson(orders);
                // Sends the picked item's JSON, the ordered index list, the records JSON and "1"
                // to PayActivity.
                PayActivity.startPay(DiamondsActivity.this, goodInfo, goodOrderInfo, goodListJson, "1");
            }
        });
    }

    // =========================== 视图回调 ===========================
    @Override
    public void showVipInfo(SearchResult data) {
        ChatRequestHelper.sendRequest("DiamondsActivity", "getGoodListSuccess", 4020, "pay onGetGoodListSuccess");
        List<ProductSpec> specs = data.specs;
        // A null or empty specs list shows the empty state and returns before records are stored.
        if (specs == null || specs.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        adapter.setNewData(data.specs);
        pageStateView.showContent();
        // Records are serialized only when present; otherwise goodListJson keeps its previous
        // value.
        if (data.records != null) {
            goodListJson = new Gson().toJson(data.records);
        }
    }

    @Override
    public void showVipImages(List<ContactInfo> images) {

    }

    @Override
    public void showProductError() {
        // INVISIBLE hides both sections but keeps their layout space.
        binding.balanceLayout.setVisibility(View.INVISIBLE);
        binding.goodsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showVipImagesError() {

    }

    @Override
    public void showProducts(CounterBean data) {
        // The balance text is built from data.total.
        TextViewUtils.appendAndSetText(new StringBuilder(), data.total, "", binding.balanceText);

        binding.balanceLayout.setVisibility(View.VISIBLE);
        binding.goodsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPayError() {
        // The error state offers the retry tap, which resends both requests.
        pageStateView.showError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent isCloseVip) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent event) {
        // A recharge event refreshes the balance and products without sending the purchase request
        // again.
        presenter.loadProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers an onResume that runs while presenter is not set.
        if (presenter != null) {
            presenter.loadProducts();
        }
    }
}
