/*
 * Sells diamond packages and shows the current diamond balance. Two presenter loads run together
 * at start and again on a refresh tap. loadProductsAndPayTypes fills the three-column product grid
 * and keeps the returned records as JSON, and loadProductList returns the balance shown in the
 * bottom bar. Tapping a package sends it, the index of every listed package and the saved records
 * to PayActivity as JSON. The balance reloads on each onResume and on a VipRechargeEvent, and a
 * CloseVipEvent finishes the screen.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b6.f_2;

import bq.j_2;

import com.google.gson.Gson;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.michat.achat.ui.ui.TextViewUtils;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import g.o0_2;

import app.account2.VipProductContract;
import app.account2.VipProductPresenter;
import app.binding.DiamondsBinding;
import app.model2.FlagModel;
import app.model3.ContactInfo;
import app.model3.CounterBean;
import app.model3.ProductSpec;
import app.model3.SearchResult;
import app.vip.adapter.DiamondAdapter;

import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import order.OrderHelper;

import events.CloseVipEvent;
import events.VipRechargeEvent;

public class DiamondsActivity extends BaseMvpActivity<DiamondsBinding, VipProductContract.VipProductPresenterContract>
        implements VipProductContract.VipProductView {

    public DiamondAdapter adapter;
    /**
     * JSON of the records from the latest product response; it stays null until a non-empty
     * response with records arrives, and is passed to PayActivity unchanged.
     */
    public String extraJson;

    public static void start(Context context) {
        ActivityStarter.start(context, DiamondsActivity.class);
    }

    @Override
    public DiamondsBinding createBinding() {
        return DiamondsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VipProductPresenter(this);

        // The flag model is built around pageStateView with name "1", and the refresh listener
        // builds an identical one so a retry asks for the same data.
        FlagModel flagModel = OrderHelper.createFlagModel(pageStateView);
        flagModel.name = "1";
        presenter.loadProductsAndPayTypes(flagModel);
        //获取钻石余额
        presenter.loadProductList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(v -> finish());
        pageStateView.attachRecyclerView(binding.recyclerView);
        pageStateView.setOnClickRefreshListener(() -> {
            FlagModel flagModel = OrderHelper.createFlagModel(pageStateView);
            flagModel.name = "1";
            presenter.loadProductsAndPayTypes(flagModel);
            //获取钻石余额
            presenter.loadProductList();
        });

        initRecycler();
        bq.c_2.f().t(this);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void initRecycler() {
        RecyclerView recyclerView = binding.recyclerView;
        // Three packages per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new DiamondAdapter();
        recyclerView.setAdapter(adapter);
        adapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
                ChatRequestHelper.sendRequest("DiamondsActivity", "onClickDiamondItem", 4021, "pay onItemClick");
                ProductSpec specBean = DiamondsActivity.this.adapter.getItem(position);
                // Example: with three packages whose index values are a, b and c, productId is [a,
                // b, c] whichever one was tapped; only specJson identifies the chosen package.
                List<Object> productId = new ArrayList<>();
                for (int i = 0; i < DiamondsActivity.this.adapter.getItemCount(); i++) {
                    productId.add(DiamondsActivity.this.adapter.getItem(i).index);
                }
                String specJson = new Gson().toJson(specBean);
                String proJson = new Gson().toJson(productId);
                PayActivity.start(DiamondsActivity.this, specJson, proJson, extraJson, "1");
            }
        });
    }

    @Override
    public void showVipImages(List<ContactInfo> contacts) {

    }

    @Override
    public void showProductsAndPayTypes(SearchResult searchResult) {
        ChatRequestHelper.sendRequest("DiamondsActivity", "getGoodListSuccess", 4020, "pay onGetGoodListSuccess");
        // A null or empty spec list shows the empty state; records are read only on the non-empty
        // path, so extraJson otherwise keeps its earlier value.
        if (searchResult.specs == null || searchResult.specs.size() == 0) {
            pageStateView.showEmpty();
        } else {
            adapter.t1(searchResult.specs);
            pageStateView.showContent();
            if (searchResult.records != null) {
                extraJson = new Gson().toJson(searchResult.records);
            }
        }
    }

    @Override
    public void showProductList(CounterBean counter) {
        TextView textView = binding.balanceText;
        // counter.total goes into a fresh builder and onto balanceText; the bottom bar and balance
        // layout become visible only after a balance load succeeds.
        TextViewUtils.appendAndSetText(new StringBuilder(), counter.total, "", textView);
        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.balanceLayout.setVisibility(View.VISIBLE);
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void avatarUpdateEvent(VipRechargeEvent vipRechargeEvent) {
        presenter.loadProductList();
    }

    @Override
    public void onVipImagesFailed() {

    }

    @Override
    public void onPayTypesFailed() {
        // A failed product load turns the whole page into the error state, and its refresh tap
        // retries both loads.
        pageStateView.showError();
    }

    @Override
    public void onProductsFailed() {
        // INVISIBLE hides the balance but keeps its layout space, so the grid above does not
        // shift.
        binding.bottomBar.setVisibility(View.INVISIBLE);
        binding.balanceLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        bq.c_2.f().y(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard covers onResume running while the presenter field is unset; otherwise the
        // balance refreshes each time the screen comes back, for example after returning from
        // PayActivity.
        if (presenter != null) {
            presenter.loadProductList();
        }
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseVipEvent event) {
        finish();
    }

}
