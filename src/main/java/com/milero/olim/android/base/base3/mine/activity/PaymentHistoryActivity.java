/*
 * Lists the user's payment records in pages of 20, fetched through the payment presenter. A
 * CoordModel carries the page number in its lat field and the page size in lng. The page field
 * holds the next page to request and only grows when a non-empty page arrives. Pull-to-refresh,
 * the retry action and a VipRechargeEvent all restart from page 1, while load-more asks for the
 * current value of page.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.PayHistoryAdapter;
import app.binding.PaymentHistoryActivityBinding;
import app.model2.CoordModel;
import app.model3.TransactionRecord;
import app.presenter2.PaymentContract;
import app.presenter2.PaymentPresenterImpl;
import app.common.MemberInfoManager;

import b6.f_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import g.o0_2;

import j6.g_2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.VipRechargeEvent;

/**
 * 支付记录
 */

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentContract.PaymentPresenter> implements PaymentContract.PaymentView {

    public PayHistoryAdapter adapter;
    /**
     * Next page to fetch. It is reset to 1 before each full reload and raised by one after each
     * non-empty result.
     */
    public int page = 1;

    public static void start(Context context) {
        ActivityStarter.start(context, PaymentHistoryActivity.class);
    }

    @Override
    public void initData() {
        new PaymentPresenterImpl(this);
        CoordModel pageModel = new CoordModel();
        page = 1;
        // lat carries the page number and lng the page size of 20.
        pageModel.lat = page;
        pageModel.lng = 20;
        presenter.loadPaymentHistory( pageModel);
    }

    public final void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryAdapter(this);
        // The item click handler is empty, so tapping a record has no effect.
        adapter.e(new g_2() {
            @Override public void B1( @o0_2 f_2<?, ?> adapter, @o0_2 View view, int position) {
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initRefresh() {
        // The page state view overlays the list and stays in its loading state until the first
        // result or error arrives.
        pageStateView.attach(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> reloadFirstPage());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public PaymentHistoryActivityBinding createBinding() {
        return PaymentHistoryActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initRecyclerView();
        initRefresh();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(MiloRefreshLayout refreshLayout) {
                CoordModel pageModel = new CoordModel();
                page = 1;
                pageModel.lat = page;
                pageModel.lng = 20;
                presenter.loadPaymentHistory(pageModel);
            }
            @Override
            public void onLoadMore(MiloRefreshLayout refreshLayout) {
                // No reset here, because page already points past the last page received; for
                // example it is 3 after pages 1 and 2.
                CoordModel pageModel = new CoordModel();
                pageModel.lat = page;
                pageModel.lng = 20;
                presenter.loadPaymentHistory( pageModel);
            }
        });
    }

    @Override
    public void showPaymentHistory(List<TransactionRecord> paymentHistory) {
        // Both spinners are stopped, whichever action started the request.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // An empty page after the first leaves the list and page as they are, so a later load-more
        // asks for the same page again.
        if (null == paymentHistory || paymentHistory.size() == 0) {
            if (page == 1) {
                pageStateView.showEmpty();
            }
        } else {
            // firstPage is read before the increment, so the first page goes to t1 and later pages
            // go to w.
            boolean firstPage = page == 1;
            page = page + 1;
            pageStateView.showContent();
            if (firstPage) {
                adapter.t1(paymentHistory);
            } else {
                adapter.w(paymentHistory);
            }
        }
    }

    @Override
    public void showPaymentError() {
        pageStateView.showError();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    private void reloadFirstPage() {
        pageStateView.showLoading();
        CoordModel pageModel = new CoordModel();
        page = 1;
        pageModel.lat = page;
        pageModel.lng = 20;
        presenter.loadPaymentHistory( pageModel);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent myEvent) {
        pageStateView.showLoading();
        CoordModel pageModel = new CoordModel();
        page = 1;
        pageModel.lat = page;
        pageModel.lng = 20;
        presenter.loadPaymentHistory( pageModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels member info requests tagged with this activity's toString value.
        MemberInfoManager.getInstance().cancelRequests(toString());
        EventBus.getDefault().unregister(this);
    }
}
