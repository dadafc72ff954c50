/*
 * Lists the users the current account has blocked and lets each one be unblocked from its row. The
 * presenter loads the list into BlockListAdapter, and pageStateView switches between loading,
 * content, empty and error, with a tap to retry. Unblocking shows a loading dialog; a success
 * removes that row, and an empty list then shows the empty state. A VipRechargeEvent arriving over
 * EventBus reloads the list. The activity registers in initView2 and unregisters in onDestroy.
 */
package com.milero.olim.android.base.base5.mine.activity;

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

import app.visitor.BlockListAdapter;

import org.greenrobot.eventbus.ThreadMode;

import app.presenter6.BlockedContract;
import app.presenter6.BlockedListPresenter;

import app.common.MemberInfoManager;

import app.binding.BlockedListBinding;

import app.model3.AddressInfo;

import zi.VipRechargeEvent;

/**
 *  blocked list
 */
public class BlockedListActivity extends BaseMvpActivity<BlockedListBinding , BlockedContract.Presenter> implements BlockedContract.View2{

    /**
     * Holds the blocked users on screen; the click listener and the presenter callbacks both use
     * this field.
     */
    public BlockListAdapter adapter;

    @Override
    public BlockedListBinding createBinding() {
        return BlockedListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new BlockedListPresenter(this);
        // Loads the first page of data straight away; the result arrives in showBlockedList or
        // showLoadError.
        presenter.loadBlockedList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Needed for getVipEvent to receive events; the matching unregister call is in onDestroy.
        EventBus.getDefault().register(this);
        initRecyclerView();
        initRefresh();
        binding.backButton.setOnClickListener(v -> finish());
    }

    //初始化RecyclerView
    public final void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
         adapter = new BlockListAdapter(this);
        adapter.r(R.id.tv_unblock);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
               // 取消屏蔽操作
                showLoadingDialog();
                // Uses the activity's adapter field rather than the shadowing parameter; the
                // dialog is closed by either showUnblockError or onUnblockSuccess.
                presenter.unblockUser(BlockedListActivity.this.adapter.getItem(position));
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    //初始化RecyclerView刷新加载数据
    public final void initRefresh() {
        pageStateView.attachRecyclerView(binding.recyclerView);
        // The loading state shows first, until showBlockedList or showLoadError replaces it.
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> refreshData());
    }



    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void showBlockedList(List<AddressInfo> list) {
        // A null or empty result shows the empty state, and the adapter is left unchanged.
        if (list == null || list.size()==0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
            adapter.t1(list);
        }
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();;
    }

    @Override
    public void showUnblockError() {
        dismissLoadingDialog();
    }

    @Override
    public void onUnblockSuccess(AddressInfo entity) {
        dismissLoadingDialog();
        adapter.J0(entity);
        // When the last row has been removed, the empty state replaces a blank list.
        if (adapter.getData().size()==0){
            pageStateView.showEmpty();
        }
    }

    //刷新
    private void refreshData() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event){
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener key is this activity's toString(), so it has to match whatever key was used
        // when it was registered.
        MemberInfoManager.getInstance().unregisterListener(toString());
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        ActivityStarter.start(context, BlockedListActivity.class);
    }
}
