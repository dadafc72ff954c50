/*
 * Lists blocked users and lets each one be unblocked. initData creates the presenter and asks for
 * the list, and the presenter answers through showBlockedList or showBlockedListError.
 * pageStateView switches the RecyclerView between loading, content, empty and error states, and
 * its retry reloads the list. An unblock tap shows a loading dialog until showUnblocked or
 * showUnblockError closes it. A VipRechargeEvent on EventBus also triggers a reload.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import layouts.BlockedListBinding;
import app.common.MemberInfoManager;
import app.profile4.BlockedListContract;
import app.profile4.BlockedListPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import androidx.annotation.NonNull;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import java.util.List;
import org.greenrobot.eventbus.ThreadMode;
import ui.adapter.BlockListAdapter;
import app.model3.AddressInfo;
import event.VipRechargeEvent;

/**
 * 黑名单列表
 */
public class BlockedListActivity extends BaseMvpActivity<BlockedListBinding, BlockedListContract.Presenter> implements BlockedListContract.View2 {


    public BlockListAdapter adapter;


    public static void start(Context context) {
        ActivityStarter.start(context, BlockedListActivity.class);
    }

    @Override
    public BlockedListBinding createBinding() {
        return BlockedListBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new BlockedListPresenter(this);
        // The list is requested as soon as the presenter exists; initRefresh puts the page into
        // the loading state while the request runs.
        presenter.loadBlockedList();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration lets getVipEvent reload the list; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initRecyclerView();
        initRefresh();
        binding.ivBackUp.setOnClickListener(v -> finish());
    }


    public final void initRecyclerView() {
        binding.rvBlocked.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this);
        // Only taps on the unblock view inside a row reach the child click listener.
        adapter.addChildClickViewIds(R.id.tv_unblock);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                showLoadingDialog();
                // The outer adapter field is used because the listener's own parameter is a
                // wildcard adapter; the dialog opened here is closed by showUnblocked or
                // showUnblockError.
                presenter.unblockUser(BlockedListActivity.this.adapter.getItem(position));
            }
        });
        binding.rvBlocked.setAdapter(adapter);
    }

    public final void initRefresh() {
        // The page starts in the loading state, and the tap-to-retry action runs reloadList.
        pageStateView.bindViews(binding.rvBlocked);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> reloadList());
    }

    private void reloadList() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }


    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void showBlockedList(List<AddressInfo> blackLists) {
        // Null and empty results both show the empty state; in that case the adapter is not
        // updated and keeps its previous rows.
        if (blackLists == null || blackLists.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
            adapter.setList(blackLists);
        }
    }

    @Override
    public void showBlockedListError() {
        pageStateView.showError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void showUnblocked(AddressInfo address) {
        dismissLoadingDialog();
        // Removes just the unblocked entry, and switches to the empty state only when that was the
        // last row, so no reload is needed.
        adapter.remove(address);

        if (adapter.getData().size() == 0) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showUnblockError() {
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from MemberInfoManager under its toString() key, and also from
        // EventBus.
        MemberInfoManager.getInstance().unregister(this.toString());
        EventBus.getDefault().unregister(this);
    }

}
