/*
 * Lists the users the current account has blocked and lets each one be unblocked from its row.
 * initData creates the presenter and requests the list. The results come back through
 * showBlockedList or showLoadError, which switch the page state view between content, empty and
 * error. The activity registers with c_2 in initView2 and unregisters in onDestroy. While it is
 * registered, a VipRechargeEvent handled on the main thread reloads the list.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter2.BlockAdapter;

import b6.f_2;

import app.model3.AddressInfo;

import bq.c_2;
import bq.j_2;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.MemberInfoManager;

import event.VipRechargeEvent;

import g.o0_2;

import j6.e_2;

import java.util.List;

import layout.BlockedListBinding;

import app.account.mvp.BlockedListContract;
import app.account.mvp.BlockedListPresenterImpl;

import org.greenrobot.eventbus.ThreadMode;

public class BlockedListActivity extends BaseMvpActivity<BlockedListBinding, BlockedListContract.BlockedListPresenter>
        implements BlockedListContract.BlockedListView {

    public BlockAdapter adapter;

    @Override
    public BlockedListBinding createBinding() {
        return BlockedListBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent userEvent) {
        // Shows the loading state before reloading, so an earlier empty or error view is replaced
        // while the request runs.
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    public static void start(Context context) {
        ActivityStarter.start(context, BlockedListActivity.class);
    }

    @Override
    public void initData() {
        new BlockedListPresenterImpl(this);
        presenter.loadBlockedList();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Registration here must be matched by the y call in onDestroy, or this activity stays
        // registered after it closes.
        c_2.f().t(this);
        initRecycler();
        initRefresh();
        binding.backButton.setOnClickListener(v -> finish());
    }

    public final void initRefresh() {
        // Puts the page state view over the recycler; a tap on its refresh action runs reloadList.
        pageStateView.attachView(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::reloadList);
    }

    private void reloadList() {
        pageStateView.showLoading();
        presenter.loadBlockedList();
    }

    public final void initRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockAdapter(this);
        adapter.r(R.id.tv_unblock);
        adapter.g(new e_2() {

            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View view, int position) {
                // The dialog blocks the screen until onUnblockSuccess or showUnblockError
                // dismisses it; the clicked row's item goes to the presenter.
                showLoadingDialog();
                presenter.unblock(BlockedListActivity.this.adapter.getItem(position));
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void showBlockedList(List<AddressInfo> blockedList) {
        // A null or empty list shows the empty state, and the adapter keeps whatever it held
        // before.
        if (blockedList != null && blockedList.size() != 0) {
            pageStateView.showContent();
            adapter.t1(blockedList);
        } else {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }

    @Override
    public void onUnblockSuccess(AddressInfo blockInfo) {
        dismissLoadingDialog();
        adapter.J0(blockInfo);
        // Checks what data is left after J0 and switches to the empty state once no rows remain.
        if (adapter.getData().size() == 0) {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showUnblockError() {
        // Only the dialog is dismissed; no message is shown and the list is left as it is.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any listener registered under this activity's toString key.
        MemberInfoManager.getInstance().removeListener(toString());
        c_2.f().y(this);
    }

}
