/*
 * Lists blocked contacts and lets the user unblock them one at a time. The presenter loads the
 * list and reports back through showBlockedList or onLoadFailed. Those callbacks move the page
 * state view between loading, content, empty and error. Each unblock shows a dialog until the
 * presenter answers with onUnblocked or onUnblockFailed. A VipRechargeEvent on the event bus
 * triggers a fresh load, which is why the bus registration in initView2 is paired with the
 * unregister in onDestroy.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapterlistener.OnItemChildClickListener;

import app.adapter4.BlockListAdapter;

import annotation.NonNull;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.MemberInfoManager;

import app.presenter4.BlockedContract;
import app.presenter4.BlockedPresenter;

import databinding.ActivityBlockedListBinding;

import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import java.util.List;

import app.model3.AddressInfo;

import org.greenrobot.eventbus.ThreadMode;

import quickadapter.BaseQuickAdapter;

public class BlockedListActivity extends BaseMvpActivity<ActivityBlockedListBinding, BlockedContract.Presenter>
        implements BlockedContract.View2 {

    /**
     * Holds the rows; onUnblocked removes entries from it and checks its size to decide on the
     * empty state.
     */
    public BlockListAdapter adapter;

    public static void start(Context context) {
        ActivityStarter.start(context, BlockedListActivity.class);
    }

    @Override
    public ActivityBlockedListBinding createBinding() {
        return ActivityBlockedListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // Created before the load call on the next line, which goes through the inherited
        // presenter field.
        new BlockedPresenter(this);
        presenter.loadBlockedList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        setupRecyclerView();
        setupRefresh();
        viewBinding.backButton.setOnClickListener(v -> finish());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void setupRecyclerView() {
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this);
        // Only taps on a row's unblock button reach the listener below.
        adapter.addChildClickViewIds(R.id.tv_unblock);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                showLoadingDialog();
                // Reads the outer adapter field rather than the listener parameter that shares its
                // name.
                presenter.unblock(BlockedListActivity.this.adapter.getItem(i));
            }
        });
        viewBinding.recyclerView.setAdapter(adapter);
    }

    public final void setupRefresh() {
        // Attached to the list so that the loading, empty and error states replace it. The loading
        // state shows until the first result arrives.
        pageStateView.attach(viewBinding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> reloadList());
    }

    private void reloadList() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void showBlockedList(List<AddressInfo> list) {
        // A null list and an empty list are both treated as empty.
        if (list == null || list.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        adapter.setNewData(list);
    }

    @Override
    public void onUnblocked(AddressInfo info) {
        dismissLoadingDialog();
        adapter.remove(info);
        // Example: unblocking the only remaining entry leaves a size of 0, which switches to the
        // empty view.
        if (adapter.getData().size() == 0) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void onUnblockFailed() {
        dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed() {
        pageStateView.showError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRecharge) {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels member info requests tagged with this activity's string form before
        // unregistering from the bus.
        MemberInfoManager.getInstance().cancelByTag(this.toString());
        EventBus.getDefault().unregister(this);
    }
}
