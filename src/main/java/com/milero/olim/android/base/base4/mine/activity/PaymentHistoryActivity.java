/*
 * Shows the user's payment records in a paged list with pull-to-refresh and load-more. Each
 * request sends a CoordModel whose lat holds the page number and whose lng holds a page size of
 * 20. pageNo is the next page to fetch: it is reset to 1 for first loads and refreshes and
 * advanced only when a non-empty page arrives. The list also reloads from page 1 when
 * PayH5Activity posts VipRechargeEvent on closing.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter4.PayHistoryAdapter;

import app.model3.TransactionRecord;

import app.binding.PaymentHistoryActivityBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.common.view.MiloRefreshLayout;

import event.VipRechargeEvent;

import java.util.List;

import app.model2.CoordModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter4.PaymentHistoryContract;
import app.presenter4.PaymentHistoryPresenter;

import app.common.MemberInfoManager;

public class PaymentHistoryActivity extends BaseMvpActivity<PaymentHistoryActivityBinding, PaymentHistoryContract.Presenter>
        implements PaymentHistoryContract.View2 {

    // 历史记录适配器
    public PayHistoryAdapter historyAdapter;
    /**
     * The next page to request; it moves on only after a non-empty result.
     */
    public int pageNo = 1;

    /**
     * Used by the retry action of the error view; it shows the loader, then fetches page 1.
     */
    private void loadFirstPage() {
        pageStateView.showLoading();
        CoordModel model = new CoordModel();
        pageNo = 1;
        // The page number travels in lat and the page size in lng, so the first request asks for
        // page 1 with 20 rows.
        model.lat = pageNo;
        model.lng = 20;
        presenter.loadPaymentHistory(model);
    }

    // 打开支付记录页
    public static void start(Context context) {
        ActivityStarter.start(context, PaymentHistoryActivity.class);
    }

    public final void initRefresh() {
        pageStateView.attach(binding.rvHistory);
        pageStateView.showLoading();
        // Tapping retry on the error view reloads page 1.
        pageStateView.setOnClickRefreshListener(this::loadFirstPage);
    }

    // 初始化列表
    public final void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.rvHistory.setLayoutManager(manager);
        historyAdapter = new PayHistoryAdapter(this);
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
        binding.rvHistory.setAdapter(historyAdapter);
    }

    @Override
    public PaymentHistoryActivityBinding createBinding() {
        return PaymentHistoryActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onHistoryFailed() {
        // Both refresh indicators are stopped so neither keeps spinning, and the error view is
        // shown even when earlier pages are already listed.
        pageStateView.showError();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }


    // 支付页关闭后刷新记录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        // Repeats loadFirstPage, so records from a payment just finished appear.
        pageStateView.showLoading();
        CoordModel model = new CoordModel();
        pageNo = 1;
        model.lat = pageNo;
        model.lng = 20;
        presenter.loadPaymentHistory(model);
    }

    @Override
    public void showPaymentHistory(List<TransactionRecord> list) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        if (list == null || list.size() == 0) {
            if (pageNo == 1) {
                pageStateView.showEmpty();
            }
        } else {
            if (pageNo == 1) {
                historyAdapter.setList(list);
            } else {
                historyAdapter.addData(list);
            }
            pageNo += 1;
            pageStateView.showContent();
        }
    }

    @Override
    public void initData() {
        // The presenter is constructed before the first request here.
        new PaymentHistoryPresenter(this);
        CoordModel model = new CoordModel();
        pageNo = 1;
        model.lat = pageNo;
        model.lng = 20;
        presenter.loadPaymentHistory(model);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initRecycler();
        initRefresh();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.refreshLayout.setMiloRefreshListener(new MiloRefreshLayout.RefreshListener() {
            @Override
            public void onLoadMore(MiloRefreshLayout RefreshLayout) {// 上拉加载
                CoordModel model = new CoordModel();
                // Load-more keeps the current pageNo, which showPaymentHistory has already moved
                // past the last page shown.
                model.lat = pageNo;
                model.lng = 20;
                presenter.loadPaymentHistory(model);
            }

            @Override
            public void onRefresh(MiloRefreshLayout RefreshLayout) {// 下拉刷新
                CoordModel model = new CoordModel();
                // Refresh goes back to page 1, so the result replaces the list instead of adding
                // to it.
                pageNo = 1;
                model.lat = pageNo;
                model.lng = 20;
                presenter.loadPaymentHistory(model);
            }
        });
    }

    // 使用空界面
    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whatever MemberInfoManager holds under this instance's toString key.
        MemberInfoManager.getInstance().release(this.toString());
        EventBus.getDefault().unregister(this);
    }
}
