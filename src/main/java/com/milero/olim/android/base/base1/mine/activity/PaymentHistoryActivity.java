/*
 * Lists the user's payment records page by page. It reloads from the first page on start, on pull
 * to refresh, on a retry tap, and whenever a VipRechargeEvent arrives. Every request sets lat to
 * the page index and lng to a fixed 20. pageIndex is shared by all these paths: the resetting
 * paths set it to 1, and each non-empty reply advances it, so the next load more asks for the
 * following page.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter2.PayHistoryAdapter;

import app.model3.TransactionRecord;

import app.binding.PaymentHistoryActivityBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.MemberInfoManager;

import event.VipRechargeEvent;

import java.util.List;

import app.account.mvp.PaymentHistoryContract;
import app.account.mvp.PaymentHistoryPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.CoordModel;

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentHistoryContract.PaymentHistoryPresenter>
        implements PaymentHistoryContract.PaymentHistoryView {


    public static void start(Context context) {
        ActivityStarter.start(context, PaymentHistoryActivity.class);
    }


    public PayHistoryAdapter adapter;

    /**
     * This is the page the next load more will request. A value of 1 means the next reply is
     * treated as the first page.
     */
    public int pageIndex = 1;

    private void loadFirstPage() {
        pageStateView.showLoading();
        CoordModel pointModel = new CoordModel();
        // The chained assignment sets both the request's lat and pageIndex to 1.
        pageIndex = pointModel.lat = 1;
        pointModel.lng = 20;
        presenter.loadPaymentHistory(pointModel);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PayHistoryAdapter(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initRefreshLayout() {
        // Attaching the list lets the loading, empty and error states take its place. Tapping
        // retry reruns loadFirstPage.
        pageStateView.attachView(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::loadFirstPage);
    }


    @Override
    public PaymentHistoryActivityBinding createBinding() {
        return PaymentHistoryActivityBinding.inflate(getLayoutInflater());
    }

    /**
     * Both refresh indicators are stopped, so neither spinner keeps running after a failed
     * request.
     */
    @Override
    public void onPaymentHistoryError() {

        pageStateView.showError();

        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * PayH5Activity posts this event as it closes, so a payment made there shows up here without a
     * manual refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        CoordModel pointModel = new CoordModel();
        pageIndex = pointModel.lat = 1;
        pointModel.lng = 20;
        presenter.loadPaymentHistory(pointModel);
    }

    /**
     * For example, with pageIndex at 1, a 20-row reply goes to t1 and pageIndex becomes 2. Load
     * more then asks for page 2, its rows go to w, and pageIndex becomes 3. An empty or null reply
     * never advances pageIndex, and it shows the empty state only on page 1. So running out of
     * pages during load more leaves the current rows in place.
     */
    @Override
    public void showPaymentHistory(List<TransactionRecord> list) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        if (list != null && list.size() != 0) {
            boolean firstPage = pageIndex == 1;
            pageIndex++;
            pageStateView.showContent();
            if (firstPage) {
                adapter.t1(list);
            } else {
                adapter.w(list);
            }
        } else {
            if (pageIndex == 1) {
                pageStateView.showEmpty();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling is stopped under the key given by this activity's toString.
        MemberInfoManager.getInstance().stopPolling(toString());
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initData() {
        new PaymentHistoryPresenterImpl(this);

        CoordModel pointModel = new CoordModel();
        pageIndex = pointModel.lat = 1;
        pointModel.lng = 20;
        presenter.loadPaymentHistory(pointModel);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initRecyclerView();
        initRefreshLayout();
        binding.backButton.setOnClickListener(v -> finish());
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                CoordModel pointModel = new CoordModel();
                pageIndex = 1;
                pointModel.lat = pageIndex;
                pointModel.lng = 20;
                presenter.loadPaymentHistory(pointModel);
            }

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                CoordModel pointModel = new CoordModel();
                pointModel.lat = pageIndex;
                pointModel.lng = 20;
                presenter.loadPaymentHistory(pointModel);
            }
        });
    }


}
