/*
 * Shows the user's payment records in a paged list with pull-to-refresh and load-more. Each
 * request carries the page number in lat and the page size 20 in lng, and page holds the next page
 * to ask for, growing only after a non-empty reply. Every first-page load (initial data, refresh,
 * retry from the error state, or a VipRechargeEvent that PayH5Activity posts when it closes)
 * resets page to 1, so the list is replaced rather than extended.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter.PayHistoryAdapter;

import annotation.NonNull;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.MemberInfoManager;

import app.account2.PaymentHistoryContract;
import app.account2.PaymentHistoryPresenter;

import app.binding.PaymentHistoryActivityBinding;

import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.List;

import listener.OnItemClickListener;

import app.model2.CoordModel;

import app.model3.TransactionRecord;

import org.greenrobot.eventbus.ThreadMode;

import quickadapter.BaseQuickAdapter;

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentHistoryContract.PaymentHistoryPresenterContract> implements PaymentHistoryContract.PaymentHistoryView2 {

    public PayHistoryAdapter adapter;
    /**
     * Next page to request; starts at 1 and advances after each non-empty page.
     */
    public int page = 1;

    @Override
    public PaymentHistoryActivityBinding createBinding() {
        return PaymentHistoryActivityBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, PaymentHistoryActivity.class);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        new PaymentHistoryPresenter(this);
        CoordModel request = new CoordModel();
        page = 1;
        // lat carries the page number and lng the page size of 20 rows.
        request.lat = 1;
        request.lng = 20;
        presenter.fetchPaymentHistory(request);

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setupRecyclerView();
        setupRefresh();

        binding.ivBack.setOnClickListener(v -> finish());

        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout view) {
                CoordModel request = new CoordModel();
                // Uses page as advanced by the last success: after the first page loads, page is
                // 2, so this asks for rows 21 to 40.
                request.lat = page;
                request.lng = 20;
                presenter.fetchPaymentHistory(request);
            }

            @Override
            public void onRefresh(MiloRefreshLayout view) {
                CoordModel request = new CoordModel();
                page = 1;
                request.lat = page;
                request.lng = 20;
                presenter.fetchPaymentHistory(request);
            }
        });
    }

    public final void setupRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryAdapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public final void setupRefresh() {
        // The loading state shows at once; tapping refresh on the error state calls loadFirstPage.
        pageStateView.attachContentView(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> loadFirstPage());
    }

    private void loadFirstPage() {
        pageStateView.showLoading();
        CoordModel request = new CoordModel();
        page = 1;
        request.lat = page;
        request.lng = 20;
        presenter.fetchPaymentHistory(request);
    }

    @Override
    public void onPaymentHistoryLoaded(List<TransactionRecord> historyList) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // On an empty reply, page 1 shows the empty state, while later pages keep the list and
        // leave page unchanged, so the next load-more asks for the same page again.
        if (historyList == null || historyList.size() == 0) {
            if (page == 1) {
                pageStateView.showEmpty();
            }
            return;
        }
        pageStateView.showContent();
        // Page 1 replaces the rows so a refresh drops old data; later pages append.
        if (page == 1) {
            adapter.setList(historyList);
        } else {
            adapter.addData(historyList);
        }
        page++;
    }

    @Override
    public void onPaymentHistoryError() {
        // The error state covers the list whatever page failed, and both refresh indicators are
        // stopped.
        pageStateView.showError();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels work tagged with this activity's toString value.
        MemberInfoManager.getInstance().cancelTag(this.toString());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        CoordModel request = new CoordModel();
        page = 1;
        request.lat = page;
        request.lng = 20;
        presenter.fetchPaymentHistory(request);
    }

}
