/*
 * Shows the user's payment records in pages of 20, with pull-to-refresh, load-more and a retry
 * state. Each request is a CoordModel whose lat carries the page number and whose lng carries the
 * page size. page is reset to 1 before every first-page load. showPayments advances it only when a
 * page comes back non-empty, so load-more asks for the next page not yet received. A
 * VipRechargeEvent, posted when PayH5Activity is destroyed, reloads from page 1.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import b6.BaseQuickAdapter;

import bq.EventBus;
import bq.Subscribe;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.adapter7.PayHistoryAdapter;
import app.binding.PaymentHistoryActivityBinding;
import app.event.VipRechargeEvent;
import app.model2.CoordModel;
import app.model3.TransactionRecord;
import app.presenter7.PaymentHistoryContract;
import app.presenter7.PaymentHistoryPresenter;

import app.common.MemberInfoManager;

import g.NonNull;

import j6.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentHistoryContract.Presenter> implements PaymentHistoryContract.View2 {

    public static void start(Context context) {
        ActivityStarter.start(context, PaymentHistoryActivity.class);
    }

    public PayHistoryAdapter adapter;
    /**
     * The next page to request. A value of 1 means nothing has been loaded since the last reset.
     */
    public int page = 1;

    /**
     * Trace: page 1 returns 20 records, which go to adapter.t1, and page becomes 2. Load-more then
     * sends lat 2, and a 5-record reply goes to adapter.w, making page 3. An empty reply on page 1
     * shows the empty state. On a later page it leaves both the list and page unchanged.
     */
    @Override
    public void showPayments(List<TransactionRecord> payments) {
        // binding.e.V0 and S0 run for every result, as they do in showLoadError.
        binding.e.V0();
        binding.e.S0();
        if (payments == null || payments.size() == 0) {
            if (page == 1) {
                pageStateView.showEmpty();
            }
            return;
        }
        boolean firstPage = page == 1;
        ++page;
        pageStateView.showContent();
        if (firstPage) {
            adapter.t1(payments);
        } else {
            adapter.w(payments);
        }
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Work tagged with this activity's toString is cancelled. The EventBus.f().t(this) call
        // from initView2 is matched here.
        MemberInfoManager.getInstance().cancelByTag(PaymentHistoryActivity.this.toString());
        EventBus.f().y(this);
    }

    /**
     * binding.d must already be set up by setupList. Retry reloads from page 1.
     */
    public final void setupRefresh() {
        pageStateView.attachTo(binding.d);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> loadFirstPage());
    }

    private void loadFirstPage() {
        pageStateView.showLoading();
        CoordModel payHistoryRequest = new CoordModel();
        page = 1;
        payHistoryRequest.lat = page;
        payHistoryRequest.lng = 20;
        presenter.loadPayments(payHistoryRequest);
    }

    public final void setupList() {
        binding.d.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> a, @NonNull View v, int pos) {
            }
        });
        binding.d.setAdapter(adapter);
    }

    @Override
    public void initData() {
        new PaymentHistoryPresenter(this);
        CoordModel payHistoryRequest = new CoordModel();
        page = 1;
        payHistoryRequest.lat = page;
        payHistoryRequest.lng = 20;
        presenter.loadPayments(payHistoryRequest);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.f().t(this);
        setupList();
        setupRefresh();
        binding.b.setOnClickListener(clk -> finish());
        binding.e.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // Load-more sends the current page without resetting it and relies on showPayments
                // having advanced it.
                CoordModel payHistoryRequest = new CoordModel();
                payHistoryRequest.lat = page;
                payHistoryRequest.lng = 20;
                presenter.loadPayments(payHistoryRequest);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                CoordModel payHistoryRequest = new CoordModel();
                page = 1;
                payHistoryRequest.lat = page;
                payHistoryRequest.lng = 20;
                presenter.loadPayments(payHistoryRequest);
            }
        });
    }

    @Override
    public void showLoadError() {
        // Only a first-page failure shows the error view. A failed load-more keeps the shown
        // records and the page number, so the next load-more asks for the same page again.
        if (page == 1) {
            pageStateView.showError();
        }
        binding.e.V0();
        binding.e.S0();
    }

    /**
     * Posted from PayH5Activity.onDestroy. The list reloads from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        CoordModel payHistoryRequest = new CoordModel();
        page = 1;
        payHistoryRequest.lat = page;
        payHistoryRequest.lng = 20;
        presenter.loadPayments(payHistoryRequest);
    }

    @Override
    public PaymentHistoryActivityBinding createBinding() {
        return PaymentHistoryActivityBinding.c(getLayoutInflater());
    }
}
