/*
 * Shows the user's payment records page by page, with pull-to-refresh and load-more. initView2
 * sets up the list, the page-state view and the refresh listener; initData creates the presenter
 * and requests the first page. Each request sends the current page in coord.lat and the fixed
 * value 20 in coord.lng. showPaymentHistory replaces the rows for page 1 and appends rows after
 * that, advancing page only when rows arrive; showPaymentError shows the error state only on page
 * 1. A VipRechargeEvent resets to page 1 and reloads.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ui.adapter.PayHistoryAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.model3.TransactionRecord;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.binding.PaymentHistoryActivityBinding;

import event.VipRechargeEvent;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import app.profile4.PaymentHistoryContract;
import app.profile4.PaymentHistoryPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.model2.CoordModel;

import app.common.MemberInfoManager;

public class PaymentHistoryActivity extends BaseMvpActivity<
        PaymentHistoryActivityBinding, PaymentHistoryContract.Presenter>
        implements PaymentHistoryContract.View2 {

    public PayHistoryAdapter adapter;

    /**
     * Next page to request; reset to 1 before every full reload and incremented only after a
     * non-empty response.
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
    public void initView2(Bundle savedInstanceState) {
        // Registered so getVipEvent can reload the list; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setupList();
        setupRefresh();

        binding.ivBack.setOnClickListener(this::onCloseClicked);
        binding.refreshLayout.setMiloRefreshListener(
                new MiloRefreshLayout.RefreshListener() {
                    @Override
                    public void onLoadMore(MiloRefreshLayout refreshLayout) {
                        // Load-more sends page as it stands because showPaymentHistory already
                        // advanced it: after page 1 returns rows, page is 2 and this requests 2.
                        CoordModel coord = new CoordModel();
                        coord.lat = page;
                        coord.lng = 20;

                        presenter.loadPaymentHistory(coord);
                    }

                    @Override
                    public void onRefresh(MiloRefreshLayout refreshLayout) {
                        CoordModel coord = new CoordModel();

                        // Resetting page first makes the reply count as the first page, so it
                        // replaces the rows instead of appending.
                        page = 1;
                        coord.lat = page;
                        coord.lng = 20;

                        presenter.loadPaymentHistory(coord);
                    }
                });
    }

    private void onCloseClicked(View view) {

        finish();
    }

    public final void setupRefresh() {

        // The page-state view covers the list and shows loading until the first reply; tapping
        // retry reloads from page 1.
        pageStateView.attach(binding.recyclerView);

        pageStateView.showLoading();

        pageStateView.setOnClickRefreshListener(this::reloadFirstPage);
    }

    public final void setupList() {

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PayHistoryAdapter(this);

        adapter.setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            @NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    }
                });
        binding.recyclerView.setAdapter(adapter);
    }

    private void reloadFirstPage() {
        pageStateView.showLoading();
        CoordModel coord = new CoordModel();

        page = 1;
        coord.lat = page;
        coord.lng = 20;

        presenter.loadPaymentHistory(coord);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void showPaymentError() {
        // Only a first-page failure replaces the list with the error state; a failed load-more
        // keeps the rows. Both refresh indicators are stopped in either case.
        if (page == 1) {
            pageStateView.showError();
        }
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();

        CoordModel coord = new CoordModel();

        page = 1;
        coord.lat = page;
        coord.lng = 20;

        presenter.loadPaymentHistory(coord);
    }

    @Override
    public void showPaymentHistory(List<TransactionRecord> data) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();

        // An empty or null reply on page 1 shows the empty state; on later pages page is left
        // unchanged, so the next load-more asks for the same page again.
        if (data == null || data.size() == 0) {
            if (page == 1) {
                pageStateView.showEmpty();
            }
            return;
        }

        // Recorded before the increment: a reply to page 1 sets the list and moves page to 2.
        boolean firstPage = page == 1;
        page++;

        pageStateView.showContent();

        // 更新适配器数据
        if (firstPage) {
            adapter.setList(data);
        } else {
            adapter.addData(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MemberInfoManager.getInstance().cancel(this.toString());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The presenter must exist before the first request below is sent.
        new PaymentHistoryPresenter(this);

        CoordModel coord = new CoordModel();

        page = 1;
        coord.lat = page;
        coord.lng = 20;
        presenter.loadPaymentHistory(coord);
    }
}
