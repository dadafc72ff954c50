/*
 * Lists the user's payment records page by page. Every request sends a CoordModel whose lat is the
 * page number and whose lng is the constant 20. pageNo holds the next page to ask for: it is reset
 * to 1 by the first load, pull-to-refresh, retry and VipRechargeEvent, and it advances only when a
 * non-empty page arrives. pageStateView shows the loading, error and empty states for the first
 * page only.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter2.PayHistoryAdapter;

import app.model3.TransactionRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import app.common.MemberInfoManager;

import app.binding.PaymentHistoryActivityBinding;

import event.VipRechargeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.PaymentHistoryContract;
import app.presenter.PaymentHistoryPresenter;

import app.model2.CoordModel;

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentHistoryContract.Presenter> implements PaymentHistoryContract.View2 {

    public PayHistoryAdapter orderAdapter;

    /**
     * The page number to request next, starting at 1.
     */
    public int pageNo = 1;

    public static void start(Context mContext) { ActivityStarter.start(mContext, PaymentHistoryActivity.class); }

    @Override
    public boolean usePageStateView() { return true; }

    @Override
    public PaymentHistoryActivityBinding createBinding() { return PaymentHistoryActivityBinding.inflate(getLayoutInflater()); }

    /**
     * Attaches the state view to the list and starts in the loading state; tapping retry reloads
     * from page 1 through loadFirstPage.
     */
    public final void initRefresh() {

        pageStateView.attach(binding.historyList);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::loadFirstPage);
    }

    public final void initRecyclerView() {
        binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new PayHistoryAdapter(this);
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });
        binding.historyList.setAdapter(orderAdapter);
    }

    @Override
    public void onError() {
        if (pageNo == 1) {
            pageStateView.showError();
        }
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent LogoutEvent) {

        pageStateView.showLoading();

        CoordModel coordModel = new CoordModel();
        pageNo = 1;
        coordModel.lat= pageNo;
        coordModel.lng = 20;
        presenter.loadPaymentHistory(coordModel);
    }

    @Override
    public void onPaymentHistoryLoaded(List<TransactionRecord> entries) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        if(entries != null && entries.size() != 0){
            // Checked before the increment. Tracing it: pageNo 1 receives a page, becomes 2 and
            // passes the entries to t1; a load-more then sends lat 2, and on success pageNo
            // becomes 3 and the entries go to w.
            boolean firstPage = pageNo == 1;
            pageNo++;
            pageStateView.showContent();
            if (firstPage) {
                orderAdapter.t1(entries);
            } else {
                orderAdapter.w(entries);
            }
        } else {
            // An empty first page shows the empty view. An empty later page leaves pageNo as it
            // is, so the next load-more repeats that page.
            if(pageNo == 1){
                pageStateView.showEmpty();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from MemberInfoManager using this activity's toString() as the key.
        MemberInfoManager.getInstance().unregister(this.toString());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // The presenter is constructed before the first request, which always asks for page 1.
        new PaymentHistoryPresenter(this);
        CoordModel coordModel = new CoordModel();
        pageNo = 1;
        coordModel.lat = pageNo;
        coordModel.lng = 20;
        presenter.loadPaymentHistory(coordModel);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Registered for VipRechargeEvent here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initRecyclerView();
        initRefresh();

        binding.backButton.setOnClickListener(v -> finish());

        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener()  {

            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                CoordModel coordModel = new CoordModel();
                coordModel.lat= pageNo;
                coordModel.lng = 20;
                presenter.loadPaymentHistory(coordModel);
            }

            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                CoordModel coordModel = new CoordModel();
                pageNo = 1;
                coordModel.lat= pageNo;
                coordModel.lng = 20;
                presenter.loadPaymentHistory(coordModel);
            }
        });
    }

    private void loadFirstPage() {

        pageStateView.showLoading();

        CoordModel coordModel = new CoordModel();
        pageNo = 1;
        coordModel.lat = pageNo;
        coordModel.lng = 20;
        presenter.loadPaymentHistory(coordModel);
    }
}
