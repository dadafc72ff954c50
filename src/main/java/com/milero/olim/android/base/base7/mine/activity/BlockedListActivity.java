/*
 * Lists blocked contacts and lets the user unblock them one at a time. initData builds the
 * presenter and starts the first load, while initView2 attaches the page state view to the list
 * and shows loading. The presenter answers through showBlockedList or showLoadError. A successful
 * unblock removes the row locally instead of reloading the list. A VipRechargeEvent from EventBus
 * triggers a full reload; the activity registers in initView2 and unregisters in onDestroy.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter2.BlockAdapter;

import binding.BlockedListBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.MemberInfoManager;

import event.VipRechargeEvent;

import java.util.List;

import app.presenter.BlockedListContract;
import app.presenter.BlockedListPresenter;

import app.model3.AddressInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 设置-拉黑名单
 */
public class BlockedListActivity extends
        BaseMvpActivity<BlockedListBinding, BlockedListContract.Presenter> implements BlockedListContract.View2 {

    public static void start(Context context) {
        ActivityStarter.start(context, BlockedListActivity.class);
    }

    public BlockAdapter adapter;

    @Override
    public BlockedListBinding createBinding() {
        return BlockedListBinding.inflate(getLayoutInflater());
    }

    /**
     * Opts into the base class's page state view, which the methods below use for the loading,
     * empty, error and content states.
     */
    @Override
    public boolean usePageStateView() {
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
        initRecyclerView();
        initRefreshLayout();
        binding.backButton.setOnClickListener(view -> finish());
    }

    public final void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockAdapter(this);
        // Only the unblock text inside each row fires the child click listener; tapping elsewhere
        // in the row does nothing.
        adapter.addChildClickViewIds(R.id.tv_unblock);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                    @NonNull View view, int i) {
                // The dialog is closed by either showUnblocked or showUnblockError, whichever the
                // presenter calls.
                showLoadingDialog();
                presenter.unblock(adapter.getItem(i));
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initRefreshLayout() {
        pageStateView.attach(binding.recyclerView);
        pageStateView.showLoading();
        // Tapping retry on the error state reloads through refreshBlockedList, which shows loading
        // first.
        pageStateView.setOnClickRefreshListener(this::refreshBlockedList);
    }

    private void refreshBlockedList() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void showBlockedList(List<AddressInfo> blockList) {
        // A null or empty result shows the empty state and returns before the adapter is touched.
        if (blockList == null || blockList.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        adapter.setList(blockList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes an observer keyed by this activity's toString value and then unregisters from
        // EventBus, matching the registration made in initView2.
        MemberInfoManager.getInstance().removeObserver(toString());
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void showUnblocked(AddressInfo addressInfo) {
        dismissLoadingDialog();
        // Removes the returned item from the adapter; once the last row is gone the empty state
        // replaces the list, so unblocking the only entry leaves a size of 0 and shows empty.
        adapter.remove(addressInfo);
        if (adapter.getData().size() == 0) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showUnblockError() {
        // A failed unblock only closes the dialog, so the row stays and can be tried again.
        dismissLoadingDialog();
    }

    @Override
    public void showLoadError() {
        // A failed load shows the error state, whose retry tap goes through refreshBlockedList.
        pageStateView.showError();
    }
}
