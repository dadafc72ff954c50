/*
 * Lists the users the account has blocked and lets each row be unblocked. initData creates
 * BlockedListPresenter and starts the first load while the page-state view shows its loading
 * state. Results come back in onBlockedListLoaded or onBlockedListError, which switch the page
 * between empty, content and error. Unblocking shows a dialog that onUnblocked or onUnblockError
 * dismisses. A refresh tap or a VipRechargeEvent repeats the same load.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import b6.f_2;

import bq.j_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import g.o0_2;

import app.account2.BlockedContract;
import app.account2.BlockedListPresenter;
import app.binding.BlockedListBinding;
import app.common.MemberInfoManager;
import app.model3.AddressInfo;
import app.vip.adapter.BlockListAdapter;

import j6.e_2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import events.VipRechargeEvent;

/**
 * 已屏蔽的用户列表
 */
public class BlockedListActivity extends BaseMvpActivity<BlockedListBinding, BlockedContract.BlockedPresenterContract>
        implements BlockedContract.BlockedView {

    /**
     * Built in initRecycler; row clicks read items from it, and unblock results change its data.
     */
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
        presenter.loadBlockedList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        bq.c_2.f().t(this);

        initRecycler();
        initRefresh();

        binding.backButton.setOnClickListener(v -> finish());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void initRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this);
        adapter.r(R.id.tv_unblock);
        adapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                showLoadingDialog();
                presenter.unblockUser(BlockedListActivity.this.adapter.getItem(position));
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initRefresh() {
        pageStateView.attachRecyclerView(binding.recyclerView);
        // The loading state shows until the first result arrives; refreshList and getVipEvent
        // reset it the same way before reloading.
        pageStateView.showLoading();

        pageStateView.setOnClickRefreshListener(() -> refreshList());
    }

    private void refreshList() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void onBlockedListLoaded(List<AddressInfo> blockedList) {
        // A null list and an empty list both count as empty, so the recycler is never shown with
        // zero rows.
        if (blockedList == null || blockedList.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
            adapter.t1(blockedList);
        }
    }

    @Override
    public void onBlockedListError() {
        pageStateView.showError();
    }

    @Override
    public void onUnblocked(AddressInfo data) {
        dismissLoadingDialog();

        adapter.J0(data);

        // If no rows are left after the unblocked entry is handled, the page switches to the empty
        // state, as when the only blocked user is unblocked.
        if (adapter.getData().size() == 0) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void onUnblockError() {
        dismissLoadingDialog();
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels MemberInfoManager work tagged with the string this activity's toString()
        // returns.
        MemberInfoManager.getInstance().cancelTag(toString());

        bq.c_2.f().y(this);
    }
}
