/*
 * Lists the user's payment records page by page, with pull-to-refresh, load-more and a page state
 * view for the loading, empty and error states. Every request puts the page counter into
 * CoordModel.lat and 20 into lng. First load, refresh, retry and a VipRechargeEvent all reset the
 * counter to 1, while load-more sends its current value. showPaymentHistory advances the counter
 * only when a reply holds records; it replaces the list for page 1 and appends for later pages.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.PaymentHistoryActivityBinding;
import app.common.MemberInfoManager;
import app.model2.CoordModel;
import app.model3.TransactionRecord;
import app.visitor.PayHistoryAdapter;
import app.presenter6.PaymentHistoryContract;
import app.presenter6.PaymentHistoryPresenter;
import event.VipRechargeEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentHistoryContract.Presenter>
        implements PaymentHistoryContract.View2 {
    /**
     * Next page to request; starts at 1 and is bumped only after a non-empty reply.
     */
    public int page = 1;
    public PayHistoryAdapter historyAdapter;

    @Override
    public boolean usePageStateView() {
        return true;
    }

    /**
     * Used by the error view's retry button; sends the same page-1 request as first load and shows
     * the loading state first.
     */
    private void refreshData() {
        pageStateView.showLoading();
        CoordModel body = new CoordModel();
        page = 1;
        body.lat = page;
        body.lng = 20;
        presenter.loadPaymentHistory(body);
    }

    public static void start(Context context) {
        ActivityStarter.start(context, PaymentHistoryActivity.class);
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * Posted from PayH5Activity.onDestroy, so the list reloads from page 1 after any web payment
     * page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        CoordModel body = new CoordModel();
        page = 1;
        body.lat = page;
        body.lng = 20;
        presenter.loadPaymentHistory(body);
    }

    @Override
    public PaymentHistoryActivityBinding createBinding() {
        return PaymentHistoryActivityBinding.inflate(getLayoutInflater());
    }

    public final void usePageStateViewSetup() {
        pageStateView.attach(binding.rvHistory);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() ->
        {
            refreshData();
        });
    }

    @Override
    public void showPaymentHistory(List<TransactionRecord> list) {
        // Both the refresh and the load-more indicators are stopped whatever came back, since
        // either one may have started this request.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // An empty reply on page 1 shows the empty state. On a later page it just returns, leaving
        // the list and the counter as they are, so the next load-more asks for the same page
        // again.
        if (list == null || list.size() == 0) {
            if (page == 1) {
                pageStateView.showEmpty();
            }
            return;
        }
        // Example: page 1 returns 20 records, so the list is replaced and page becomes 2; the next
        // load-more sends lat 2, and its records are appended with w.
        boolean firstPage = page == 1;
        page++;
        pageStateView.showContent();
        if (firstPage) {
            historyAdapter.t1(list);
        } else {
            historyAdapter.w(list);
        }
    }

    public final void initList() {
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new PayHistoryAdapter(this);
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        binding.rvHistory.setAdapter(historyAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels work the member manager holds under this activity's toString tag, then drops the
        // EventBus registration made in initView2.
        MemberInfoManager.getInstance().cancelByTag(toString());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        new PaymentHistoryPresenter(this);
        CoordModel body = new CoordModel();
        page = 1;
        body.lat = page;
        body.lng = 20;
        presenter.loadPaymentHistory(body);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initList();
        usePageStateViewSetup();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                CoordModel body = new CoordModel();
                page = 1;
                body.lat = page;
                body.lng = 20;
                presenter.loadPaymentHistory(body);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // No reset here: this uses the counter as the previous non-empty reply left it.
                CoordModel body = new CoordModel();
                body.lat = page;
                body.lng = 20;
                presenter.loadPaymentHistory(body);
            }
        });
    }
}
