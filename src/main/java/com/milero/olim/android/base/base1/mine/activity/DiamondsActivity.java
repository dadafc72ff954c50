/*
 * Shows a grid of diamond packages and the user's current total, and opens PayActivity for the
 * tapped package. initFlagAndLoad requests both the price list and the products through the
 * presenter. The results come back through view callbacks: showPayInfo fills the grid and the page
 * state, and showProducts or showProductError shows or hides the total. The products are reloaded
 * on each resume and on each VipRechargeEvent, and a CloseVipEvent finishes the screen. Both
 * handlers work only between registration in initView2 and unregistration in onDestroy.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter2.DiamondAdapter;

import b6.f_2;

import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;

import bq.c_2;
import bq.j_2;

import com.google.gson.Gson;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import event.CloseVipEvent;
import event.VipRechargeEvent;

import g.o0_2;

import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import layout.DiamondsBinding;

import app.account.mvp.VipContract;
import app.account.mvp.VipPresenterImpl;

import order.OrderHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.model2.FlagModel;

public class DiamondsActivity extends BaseMvpActivity<DiamondsBinding, VipContract.VipPresenter> implements VipContract.VipView {

    /**
     * JSON of payInfo.records from the last non-empty result. It stays null when records were
     * absent and is passed unchanged to PayActivity.
     */
    public String extraJson;
    /**
     * Holds the ProductSpec rows that the click listener reads by position.
     */
    public DiamondAdapter goodsAdapter;

    public static void start(Context context) {
        ActivityStarter.start(context, DiamondsActivity.class);
    }

    @Override
    public DiamondsBinding createBinding() {
        return DiamondsBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent userEvent) {
        // Reloads only the products, not the price list, after a recharge.
        presenter.loadProducts();
    }

    @Override
    public void initData() {
        new VipPresenterImpl(this);
        initFlagAndLoad();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(v -> finish());
        pageStateView.attachView(binding.goodsList);
        // A refresh from the empty or error state repeats both requests.
        pageStateView.setOnClickRefreshListener(() -> initFlagAndLoad());
        initGoodsList();
        c_2.f().t(this);
    }

    private void initFlagAndLoad() {
        // The flag is bound to pageStateView by OrderHelper and then given the name "1" before
        // being sent with loadPriceList.
        FlagModel flag = OrderHelper.createFlagModel(pageStateView);
        flag.name = String.valueOf(1);
        presenter.loadPriceList(flag);
        presenter.loadProducts();
    }

    public final void initGoodsList() {
        RecyclerView recycler = binding.goodsList;
        // Lays out three packages per row.
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        goodsAdapter = new DiamondAdapter();
        recycler.setAdapter(goodsAdapter);
        goodsAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                // Reports the click through ChatRequestHelper before building the payment
                // arguments.
                ChatRequestHelper.sendRequest("DiamondsActivity", "onClickDiamondItem", 4021, "pay onItemClick");
                ProductSpec spec = goodsAdapter.getItem(position);
                // Collects the index of every package in adapter order; for example, three items
                // with indexes 0, 2 and 5 serialize as [0,2,5], sent along with the tapped
                // package's JSON.
                List<Object> positions = new ArrayList<>();
                for (int i = 0; i < goodsAdapter.getItemCount(); i++) {
                    ProductSpec item = goodsAdapter.getItem(i);
                    positions.add(item.index);
                }
                String jsonElement = new Gson().toJson(spec);
                String positionElement = new Gson().toJson(positions);
                PayActivity.start(DiamondsActivity.this, jsonElement, positionElement, extraJson, "1");
            }
        });
    }

    @Override
    public void showPayInfo(SearchResult payInfo) {
        ChatRequestHelper.sendRequest("DiamondsActivity", "getGoodListSuccess", 4020, "pay onGetGoodListSuccess");
        List<ProductSpec> specs = payInfo.specs;
        // A null or empty spec list shows the empty state and leaves extraJson as it was.
        if (specs == null || specs.size() == 0) {
            pageStateView.showEmpty();
        } else {
            goodsAdapter.t1(payInfo.specs);
            pageStateView.showContent();
            if (payInfo.records != null) {
                // extraJson is updated only when records are present, so an earlier value survives
                // a result without records.
                extraJson = new Gson().toJson(payInfo.records);
            }
        }
    }

    @Override
    public void showPayInfoError() {
        pageStateView.showError();
    }

    @Override
    public void showImages(List<ContactInfo> contactInfos) {

    }

    @Override
    public void showImagesError() {

    }

    @Override
    public void showProductError() {
        // INVISIBLE hides the price and count areas but keeps their layout space.
        binding.priceContainer.setVisibility(View.INVISIBLE);
        binding.countContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProducts(CounterBean totalCoins) {
        // Writes totalCoins.total into totalText, and then both containers become visible.
        TextViewUtils.appendAndSetText(new StringBuilder(), totalCoins.total, "", binding.totalText);
        binding.priceContainer.setVisibility(View.VISIBLE);
        binding.countContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery, so neither the recharge nor the close handler can run after
        // destruction.
        c_2.f().y(this);
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is skipped whenever no presenter is set. Otherwise the total is refreshed
        // each time the screen returns to the foreground, including after PayActivity.
        if (presenter != null) {
            presenter.loadProducts();
        }
    }

}
