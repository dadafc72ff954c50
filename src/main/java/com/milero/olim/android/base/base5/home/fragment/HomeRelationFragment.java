/*
 * Shows the user's followers in a two-column grid with pull-to-refresh and load-more, and lets
 * each card say hi, open a chat, or start a voice or video call. On startup loadVipStatus fetches
 * the membership flag; its success sets the adapter's online-state display and calls autoRefresh,
 * and list pages are then requested through the presenter with an action string that
 * showTransferList and showTransferError branch on. onRefresh, onLoadMore, showTransferList and
 * getRelationEvent all read or write the page field. EventBus events update greeted rows and the
 * online-state flag, or reload the list, and every network request is keyed by toString() so
 * onDestroyView can clear it.
 */
package com.milero.olim.android.base.base5.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.list.AnchorHomeAdapter;
import app.base.mvp.BasePresenterFragment;
import app.binding.HomeRelationBinding;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.model3.BooleanFlags;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.model3.PagedListState;
import app.model2.ChatSession;
import app.popup2.ChatNoticeHelper;
import callback.ResultCallback;
import feed.TransferContract;
import feed.TransferPresenterImpl;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import annotation.NonNull;
import annotation.Nullable;

import listener.RefreshLoadMoreListener;

import refresh.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import im.ImHelper;

import quickadapter.BaseQuickAdapter;

import eventbus.EventBus;
import eventbus.Subscribe;

import call.CallNavigator;

import dialog.LoadingDialog;

import event.HiEvent;
import event.RelationChangedEvent;
import event.VipRechargeEvent;

public class HomeRelationFragment extends BasePresenterFragment<HomeRelationBinding, TransferContract.TransferPresenter> implements TransferContract.TransferView, RefreshLoadMoreListener {

    /**
     * Grid adapter; sayHi and getHiEvent find its ProductDetail rows by name and set their
     * selected flag.
     */
    public AnchorHomeAdapter adapter;
    /**
     * Next page to request: set back to 1 for each refresh and raised only when a page comes back
     * non-empty.
     */
    public int page = 1;
    public final int pageSize = 30;
    /**
     * Created in initView; sayHi and checkCallPermission use it to show the rejected or pending
     * state.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeRelationBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Registration lasts for the fragment, not its view, and is undone only in onDestroy; the
        // check keeps a second initView on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPresenter(new TransferPresenterImpl(this));
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        binding.rvRelation.setLayoutManager(manager);
        adapter = new AnchorHomeAdapter(this);
        binding.rvRelation.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_relation);
        // Only these four child ids reach onItemChildClick, which dispatches on the same ids.
        adapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        loadingDialog = new LoadingDialog(getActivity());
        // 下拉刷新
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);
        // Retry from the error view repeats the membership check rather than only the list load,
        // because the list load follows that check.
        binding.networkLayout.errorView.setOnClickListener(this::onRefreshClick);
        // The list is requested only from onRefresh, onLoadMore and getRelationEvent, so the first
        // page waits for this call's success to trigger autoRefresh.
        loadVipStatus();
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1; showTransferList then replaces the adapter data
        // instead of appending.
        page = 1;
        requestRelationList(page, pageSize, "refresh");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses page as left by the last non-empty result: after a refresh that returned 30 items
        // page is 2, so this asks for page 2; an empty page leaves page unchanged, so the next
        // load-more asks for it again.
        requestRelationList(page, pageSize, "loadMore");
    }

    @Override
    public void showTransferList(PagedListState response) {
        // A null list returns before any page or view change; only the indicator is finished.
        if (response.items == null) {
            if (response.action.equals("refresh")) {
                binding.refreshLayout.finishRefresh();
            } else if (response.action.equals("loadMore")) {
                binding.refreshLayout.finishLoadMore();
            }
            return;
        }
        binding.rvRelation.setVisibility(View.VISIBLE);
        binding.networkLayout.errorView.setVisibility(View.GONE);
        // page advances on any non-empty result, whichever action produced it.
        if (response.items.size() > 0)
            page++;
        if (response.action.equals("refresh")) {
            binding.refreshLayout.finishRefresh();
            // Refresh replaces the adapter contents and load-more appends; any other action string
            // changes neither the adapter nor the indicator.
            adapter.t1(response.items);
        } else if (response.action.equals("loadMore")) {
            binding.refreshLayout.finishLoadMore();
            adapter.addData(response.items);
        }
    }

    @Override
    public void showTransferError(String action, int code, String msg) {
        // A failed refresh swaps the list for the error view; a failed load-more keeps the rows
        // already shown and only stops the indicator.
        if (action.equals("refresh")) {
            binding.refreshLayout.finishRefresh(false);
            binding.networkLayout.errorView.setVisibility(View.VISIBLE);
            binding.rvRelation.setVisibility(View.GONE);
        } else if (action.equals("loadMore")) {
            binding.refreshLayout.finishLoadMore();
            binding.networkLayout.errorView.setVisibility(View.GONE);
            binding.rvRelation.setVisibility(View.VISIBLE);
        }
        // Both kinds of failure are reported after the views are updated.
        ChatRequestHelper.sendRequest(
                "HomeRelationFragment",
                "getRelationList",
                1017,
                "code: " + code + ", msg: " + msg
        );
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is read back through this.adapter, the fragment's field, because the
        // parameter of the same name shadows it.
        if (view.getId() == R.id.iv_hi)
            sayHi((ProductDetail) this.adapter.getItem(position));
        else if (view.getId() == R.id.iv_msg)
            TalkActivity.start(HomeRelationFragment.this.getContext(), (ProductDetail) this.adapter.getItem(position));
        else if (view.getId() == R.id.iv_audio)
            checkCallPermission((ProductDetail) this.adapter.getItem(position), ChatSession.VOICE_CHAT);
        else if (view.getId() == R.id.iv_video)
            checkCallPermission((ProductDetail) this.adapter.getItem(position), ChatSession.VIDEO_CHAT);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Profiles are opened by the item's name field.
        PersonalInfoActivity.start(HomeRelationFragment.this.getContext(), ((ProductDetail) this.adapter.getItem(position)).name);
    }

    private void onRefreshClick(View v) {
        loadVipStatus();
    }

    /**
     * Every request asks for the followers relation; action is passed on so the result callbacks
     * know which indicator to finish.
     */
    public final void requestRelationList(int page, int pageSize, String action) {
        presenter.getRelationList(page, pageSize, "followers", action);
    }

    public final void loadVipStatus() {
        binding.loadLayout.loadingView.setVisibility(View.VISIBLE);
        // toString() is the listener key that onDestroyView later passes to removeListeners.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                binding.loadLayout.loadingView.setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.networkLayout.errorView.setVisibility(View.GONE);
                // result.enabled decides whether cards show online state; it is set before
                // autoRefresh starts the list load.
                adapter.setShowOnlineState(result.enabled);
                // Starts the refresh that reaches onRefresh and loads page 1.
                binding.refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the list area stays hidden behind the error view, and clicking that
                // view runs this method again.
                binding.loadLayout.loadingView.setVisibility(View.GONE);
                binding.networkLayout.errorView.setVisibility(View.VISIBLE);
                binding.refreshLayout.setVisibility(View.GONE);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "HomeRelationFragment", "isMember", 1019);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent rechargeEvent) {
        // After a recharge only the online-state flag is updated; the list is not reloaded and the
        // refresh layout keeps its visibility.
        binding.loadLayout.loadingView.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                binding.loadLayout.loadingView.setVisibility(View.GONE);
                // Null-checked because adapter is assigned only in initView.
                if (adapter != null)
                    adapter.setShowOnlineState(result.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                binding.loadLayout.loadingView.setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelatingFragment", "getVipAfterRecharge", 1019, msg);
            }
        });
    }

    public final void sayHi(final ProductDetail item) {
        // The IM greeting is sent only from the success callback of pay, so an error result sends
        // no message.
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), item.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig response) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                // Posted instead of updating the row here; getHiEvent receives it and marks every
                // row with this name.
                EventBus.getDefault().post(new HiEvent(item.name));
                // The greeting uses item.thumbnailId and item.brand with the localized hi text; IM
                // outcomes are only reported and never touch the UI.
                ImHelper.sendText(item.thumbnailId, getString(R.string.hi), item.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice(
                                "im response code:", code,
                                "HomeRelationFragment",
                                "sendHiIM",
                                1020
                        );
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Falls back to "no message" when the exception or its message is null or
                        // empty, so the report always carries text.
                        String failText = (exception != null && !TextUtils.isEmpty(exception.getMessage())) ? exception.getMessage() : "no message";
                        ChatRequestHelper.sendRequest(
                                "HomeRelationFragment",
                                "sendHiIM",
                                1020,
                                failText
                        );
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Code 14 shows the rejected dialog, code 27 marks the item as already greeted,
                // and any other code only shows a toast; every branch then sends the same report.
                if (code == 14) {
                    loadingDialog.showWithType(LoadingDialog.TYPE_REJECTED);
                } else if (code == 27) {
                    // Every row with the same name gets the selected flag; its icons are swapped
                    // directly only when both iv_hi and iv_msg views are found, otherwise only the
                    // flag changes.
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        if (adapter.getItem(j).name.equals(item.name)) {
                            adapter.getItem(j).selected = true;
                            ImageView iv = (ImageView) adapter.getViewByPosition(j, R.id.iv_hi);
                            ImageView msgView = (ImageView) adapter.getViewByPosition(j, R.id.iv_msg);
                            if (iv != null && msgView != null) {
                                iv.setVisibility(View.GONE);
                                msgView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest(
                        "HomeRelationFragment",
                        "onSayHiError",
                        1006,
                        "code:" + code + ",msg:" + msg
                );
            }
        });
    }

    public final void checkCallPermission(ProductDetail item, String callType) {
        showLoadingDialog();
        // The call screen opens only from onSuccess; verification uses item.thumbnailId and the
        // call type.
        HttpManager.getInstance().verify(toString(), item.thumbnailId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags response) {
                hideLoadingDialog();
                // A callType other than the two ChatSession values opens nothing once the progress
                // dialog is hidden.
                if (callType.equals(ChatSession.VIDEO_CHAT))
                    CallNavigator.startVideoCall(getActivity(), item);
                else if (callType.equals(ChatSession.VOICE_CHAT))
                    CallNavigator.startVoiceCall(getActivity(), item);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest(
                        "PersonalInfoActivity",
                        "onAllowCallError",
                        1008,
                        "code:" + code + ", msg:" + msg
                );
            }

            @Override
            public void onStatus(int type) {
                hideLoadingDialog();
                // Rejected and pending statuses get their own dialog types; any other type only
                // closes the progress dialog and is reported.
                if (type == HttpManager.STATUS_REJECTED)
                    loadingDialog.showWithType(LoadingDialog.TYPE_REJECTED);
                else if (type == HttpManager.STATUS_PENDING)
                    loadingDialog.showWithType(LoadingDialog.TYPE_PENDING);
                ChatNoticeHelper.sendNotice(
                        "type:", type,
                        "HomeRelationFragment",
                        "onAllowCallFailed",
                        1007
                );
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        // Loops over all rows because several may share the name; the "sayHi" payload lets the
        // adapter rebind the row partially.
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getItem(i).name.equals(event.name)) {
                    adapter.getItem(i).selected = true;
                    adapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        // Any relation change reloads from page 1, which replaces the whole list.
        page = 1;
        requestRelationList(page, pageSize, "refresh");
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both managers get the same toString() key that every request in this class was made
        // with.
        MemberInfoManager.getInstance().removeListeners(toString());
        HttpManager.getInstance().removeListeners(toString());
    }

}
