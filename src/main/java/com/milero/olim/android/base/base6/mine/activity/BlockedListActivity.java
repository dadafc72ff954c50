/*
 * Lists the users this account has blocked and lets each one be unblocked. A page-state view
 * covering the list shows loading, content, empty or error states as the presenter reports back
 * through the View2 callbacks. An unblock tap shows a dialog and removes the row on success. The
 * activity registers with EventBus in initView2 and unregisters in onDestroy, reloading the list
 * when a VipRechargeEvent arrives.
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
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import g.NonNull;

import j6.OnItemChildClickListener;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter7.BlockListAdapter;

import app.common.MemberInfoManager;

import app.presenter7.BlockedListContract;
import app.presenter7.BlockedListPresenter;

import app.binding.ActivityBlockedListBinding;

import app.model3.AddressInfo;

import zi.VipRechargeEvent;

public class BlockedListActivity extends BaseMvpActivity<ActivityBlockedListBinding, BlockedListContract.Presenter> implements BlockedListContract.View2 {
    /**
     * Created in setupList; unblock clicks and onUnblocked read and change its data.
     */
    public BlockListAdapter adapter;

    public static void start(Context context) {
        ActivityStarter.start(context, BlockedListActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending MemberInfoManager requests are cancelled using this activity's toString() as the
        // key.
        MemberInfoManager.getInstance().cancelRequests(this.toString());
        // Pairs with the register call in initView2, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    // =========================== 生命周期 ===========================
    @Override
    public ActivityBlockedListBinding createBinding() {
        return ActivityBlockedListBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        // Returning true turns on the pageStateView that setupRefresh attaches to the list.
        return true;
    }

    @Override
    public void initData() {
        new BlockedListPresenter(this);
        presenter.loadBlockedList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setupList();
        setupRefresh();
        binding.backButton.setOnClickListener(v -> finish());
    }

    // =========================== 私有方法 ===========================
    public final void setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this);
        // Only taps on tv_unblock inside a row reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.tv_unblock);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                // The dialog stays up until onUnblocked or showUnblockError dismisses it.
                showLoadingDialog();
                presenter.unblock(adapter.getItem(position));
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public final void setupRefresh() {
        // The state view is attached to the list before it shows loading, and stays on loading
        // until the presenter answers.
        pageStateView.attach(binding.recyclerView);
        pageStateView.showLoading();
        // The retry tap on an error or empty state reloads through reloadList.
        pageStateView.setOnClickRefreshListener(this::reloadList);
    }

    private void reloadList() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    // =========================== 视图回调 ===========================
    @Override
    public void showBlockedList(List<AddressInfo> data) {
        // A null or empty result shows the empty state and leaves the adapter's old data
        // unchanged.
        if (data == null || data.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        adapter.setNewData(data);
    }

    @Override
    public void showUnblockError() {
        dismissLoadingDialog();
    }

    @Override
    public void onUnblocked(AddressInfo item) {
        dismissLoadingDialog();
        // The row is removed by item, not by position; if it was the last row, the empty state is
        // shown.
        adapter.remove(item);
        if (adapter.getData().size() == 0) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }

    /**
     * Delivered on the main thread; a recharge event reloads the list from scratch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }
}
