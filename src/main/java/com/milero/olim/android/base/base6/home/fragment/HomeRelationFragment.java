/*
 * Shows the user's "followers" list as a two-column grid once membership state is known, with
 * per-card actions to greet, message, open a profile or start a voice or video call. Loading
 * starts in checkMember, whose success calls loadRelations; the presenter answers through
 * showCreatedGroup or onCreateFailed, which branch on the "refresh" or "loadMore" action string
 * sent with the request. The shared page field is reset by refresh paths and advanced only when a
 * non-empty page arrives. Requests are tagged with toString() so onDestroyView can drop them, and
 * EventBus handlers keep greeting marks, list contents and membership state current.
 */
package com.milero.olim.android.base.base6.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.country.AnchorListAdapter;

import annotation.NonNull;
import annotation.Nullable;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.binding.HomeRelationBinding;

import dialog.LoadingDialog;

import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import event.HiEvent;
import event.RelationChangedEvent;
import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import format.MessageFormatter;

import group.CreateGroupContract;
import group.CreateGroupPresenterImpl;

import im.ImHelper;

import app.model2.ChatSession;

import app.base.mvp.BasePresenterFragment;

import app.popup2.ChatNoticeHelper;

import org.greenrobot.eventbus.ThreadMode;

import quickadapter.BaseQuickAdapter;

import refreshapi.RefreshLayout;

import refreshlistener.OnRefreshLoadMoreListener;

/**
 * Acts as both the view for the create-group presenter contract and the pull-to-refresh and
 * load-more listener for the refresh layout.
 */
public class HomeRelationFragment extends BasePresenterFragment<HomeRelationBinding, CreateGroupContract.CreateGroupPresenter>
        implements CreateGroupContract.CreateGroupView, OnRefreshLoadMoreListener {

    /**
     * Next page to request. It starts at 1, refresh paths set it back to 1, and showCreatedGroup
     * increments it only for a non-empty result.
     */
    public int page = 1;
    /**
     * Fixed page size sent with every list request.
     */
    public final int pageSize = 30;
    /**
     * Grid adapter, created in initView. Event handlers check it for null because an event can
     * arrive before initView has run.
     */
    public AnchorListAdapter adapter;
    /**
     * Dialog reused for the rejected and pending results of call checks and greetings.
     */
    public LoadingDialog loadingDialog;

    /**
     * Sends each card button to its action by view id. The audio and video buttons share
     * checkAllowCall and differ only in the call type constant.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.ViewId.iv_hi) {
            sayHi(adapter.getItem(position));
        } else if (view.getId() == R.ViewId.iv_msg) {
            TalkActivity.start(getContext(), adapter.getItem(position));
        } else if (view.getId() == R.ViewId.iv_audio) {
            checkAllowCall(adapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.ViewId.iv_video) {
            checkAllowCall(adapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    /**
     * Opens the profile screen for the tapped card, keyed by the item's name field.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        PersonalInfoActivity.start(getContext(), adapter.getItem(position).name);
    }

    /**
     * Retry handler for the network error view. It restarts the whole flow from the membership
     * check, not just the list request.
     */
    private void onMemberClick(View view) {
        checkMember();
    }


    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeRelationBinding.inflateWithParent(inflater, container, false);
    }

    /**
     * The isRegistered guard prevents a second registration when the view is rebuilt, because
     * unregistering happens only in onDestroy. The list is not loaded here directly; checkMember
     * loads it after the membership request succeeds.
     */
    @Override
    public void initView(Bundle savedInstanceState, View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setPresenter(new CreateGroupPresenterImpl(this));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        binding.rvRelation.setLayoutManager(layoutManager);
        adapter = new AnchorListAdapter(this);
        binding.rvRelation.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_relation);
        adapter.addChildClickViewIds(R.ViewId.iv_hi, R.ViewId.iv_msg, R.ViewId.iv_audio, R.ViewId.iv_video);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        loadingDialog = new LoadingDialog(getActivity());
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);
        binding.networkLayout.retryView.setOnClickListener(this::onMemberClick);
        checkMember();
    }


    /**
     * Unregisters here rather than in onDestroyView, so events can still reach the fragment while
     * its view is gone. The handlers guard against that with the adapter null check.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Drops pending membership and HTTP callbacks tagged with this fragment's toString(), so they
     * cannot touch the binding after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MemberInfoManager.getInstance().cancelRequest(toString());
        HttpManager.getInstance().removeListeners(toString());
    }

    /**
     * Resets to page 1 so a successful result replaces the adapter data instead of appending to
     * it.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadRelations(page, pageSize, "refresh");
    }

    /**
     * Requests the current page without changing it. For example, after one 30-item refresh page
     * is 2, so page 2 is requested here.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadRelations(page, pageSize, "loadMore");
    }

    /**
     * A failed refresh swaps the list for the retry view. A failed load-more keeps the list
     * visible and only stops the footer indicator. Either failure is reported with its code and
     * message.
     */
    @Override
    public void onCreateFailed(String action, int code, String msg) {
        if (action.equals("refresh")) {
            binding.refreshLayout.finishRefresh(false);
            binding.networkLayout.retryView.setVisibility(View.VISIBLE);
            binding.rvRelation.setVisibility(View.GONE);
        } else if (action.equals("loadMore")) {
            binding.refreshLayout.finishLoadMore();
            binding.networkLayout.retryView.setVisibility(View.GONE);
            binding.rvRelation.setVisibility(View.VISIBLE);
        }
        ChatRequestHelper.sendRequest("HomeRelationFragment", "getRelationList", 1017, (MessageFormatter.format("code: ", code, ", msg: ", msg)));
    }

    /**
     * A null item list only stops the active indicator, leaving page and visibility as they were.
     * Otherwise the list is shown and the items replace the data on refresh or are appended on
     * load-more. Example: refresh returns 30 items, page goes from 1 to 2, and those 30 become the
     * adapter data. An empty list does not advance page, so the next load-more asks for the same
     * page again.
     */
    @Override
    public void showCreatedGroup(PagedListState createdGroup) {
        if (createdGroup.items == null) {
            if (createdGroup.action.equals("refresh")) {
                binding.refreshLayout.finishRefresh(false);
            } else if (createdGroup.action.equals("loadMore")) {
                binding.refreshLayout.finishLoadMore();
            }
            return;
        }
        binding.rvRelation.setVisibility(View.VISIBLE);
        binding.networkLayout.retryView.setVisibility(View.GONE);
        if (createdGroup.items.size() > 0) {
            page++;
        }
        if (createdGroup.action.equals("refresh")) {
            binding.refreshLayout.finishRefresh();
            adapter.setNewData(createdGroup.items);
        } else if (createdGroup.action.equals("loadMore")) {
            binding.refreshLayout.finishLoadMore();
            adapter.addData(createdGroup.items);
        }
    }

    /**
     * Shows loading, then asks the server whether a call of the given type to the item's
     * thumbnailId is allowed. Only success opens the call screen, choosing video or voice by
     * comparing callType. Rejected and pending statuses each show their dialog. Any other status
     * only hides loading and is logged.
     */
    public final void checkAllowCall(ProductDetail detail, final String callType) {
        showLoading();
        HttpManager.getInstance().verify(toString(), detail.thumbnailId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags entity) {
                hideLoading();
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), detail);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), detail);
                }
            }

            @Override
            public void onStatus(int status) {
                hideLoading();
                if (status == HttpManager.STATUS_REJECTED) {
                    loadingDialog.showDialog(LoadingDialog.DIALOG_REJECTED);
                } else if (status == HttpManager.STATUS_PENDING) {
                    loadingDialog.showDialog(LoadingDialog.DIALOG_PENDING);
                }
                ChatNoticeHelper.sendNotice("type:", status, "HomeRelationFragment", "onAllowCallFailed", 1007);
            }

            // Request errors show a generic toast and are logged with their code and message.
            @Override
            public void onError(int code, String msg) {
                hideLoading();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * Runs on the main thread. It marks every item whose name matches the greeted user id, and the
     * "sayHi" payload asks the adapter for a partial rebind of that item. sayHi posts this event
     * itself, so this fragment's own list updates through this handler too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent hiEvent) {
        if (adapter == null) return;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).name.equals(hiEvent.userId)) {
                adapter.getItem(i).selected = true;
                adapter.notifyItemChanged(i, "sayHi");
            }
        }
    }

    /**
     * Any relation change reloads the list from page 1, replacing the current data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        page = 1;
        loadRelations(page, pageSize, "refresh");
    }

    /**
     * Fetches membership state again after a recharge and updates only the adapter's show state.
     * The list itself is not reloaded. The loading overlay is hidden on either outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        binding.loadLayout.container.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                binding.loadLayout.container.setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelatingFragment", "getVipAfterRecharge", 1019, msg);
            }

            @Override
            public void onSuccess(TimedFlag timedFlag) {
                binding.loadLayout.container.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setShowState(timedFlag.enabled);
                }
            }
        });
    }

    /**
     * The action string is the marker that showCreatedGroup and onCreateFailed compare against, so
     * it must be exactly "refresh" or "loadMore".
     */
    public final void loadRelations(int page, int pageSize, String action) {
        presenter.requestList(page, pageSize, "followers", action);
    }

    /**
     * Shows the loading overlay and requests membership state. Failure hides the refresh layout
     * and shows the retry view, whose click runs this method again. Success shows the list area
     * and applies the show state before the first-page load.
     */
    public final void checkMember() {
        binding.loadLayout.container.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                binding.loadLayout.container.setVisibility(View.GONE);
                binding.networkLayout.retryView.setVisibility(View.VISIBLE);
                binding.refreshLayout.setVisibility(View.GONE);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code)
                        .append(", msg: "), msg, "HomeRelationFragment", "isMember", 1019);
            }

            @Override
            public void onSuccess(TimedFlag isMember) {
                binding.loadLayout.container.setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.networkLayout.retryView.setVisibility(View.GONE);
                adapter.setShowState(isMember.enabled);
                // Clears any earlier end-of-list state so load-more works again after membership
                // is confirmed, then loads the list from the first page.
                binding.refreshLayout.resetNoMoreData();
                page = 1;
                loadRelations(page, pageSize, "refresh");
            }
        });
    }

    /**
     * Requests the greeting through pay with the item's name. On success it shows a toast, posts
     * HiEvent so matching cards are marked, and then sends the greeting text over IM to the item's
     * thumbnailId. An IM failure is only logged, so the greeting still counts as done.
     */
    public final void sayHi(ProductDetail detail) {
        showLoading();
        HttpManager.getInstance().pay(toString(), detail.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig payEntity) {
                hideLoading();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.getDefault().post(new HiEvent(detail.name));
                ImHelper.sendText(detail.thumbnailId, getString(R.string.hi), detail.brand, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:", code, "HomeRelationFragment", "sendHiIM", 1020);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ChatRequestHelper.sendRequest("HomeRelationFragment", "sendHiIM", 1020, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });
            }

            // Hides loading for every error. Code 14 shows the rejected dialog, code 27 updates
            // the icons, and any other code shows a failure toast. Every error is then logged with
            // its code and message.
            @Override
            public void onError(int code, String error) {
                hideLoading();
                if (code == 14) {
                    loadingDialog.showDialog(LoadingDialog.DIALOG_REJECTED);
                } else if (code == 27) {
                    // Already greeted: swap the hi icon for the chat icon on that user's items
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        // The selected flag is set on every matching item. The icon swap happens
                        // only where getViewByPosition returns both views, so cards without a
                        // bound view just keep the flag.
                        if (adapter.getItem(i).name.equals(detail.name)) {
                            adapter.getItem(i).selected = true;
                            ImageView hiIcon = (ImageView) adapter.getViewByPosition(i, R.ViewId.iv_hi);
                            ImageView chatIcon = (ImageView) adapter.getViewByPosition(i, R.ViewId.iv_msg);
                            if (hiIcon != null && chatIcon != null) {
                                hiIcon.setVisibility(View.GONE);
                                chatIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomeRelationFragment", "onSayHiError", 1006,
                        MessageFormatter.format("code:", code, ",msg:", error));
            }
        });
    }

    /**
     * Empty public constructor for creating the fragment with no arguments.
     */
    public HomeRelationFragment() {
        super();
    }
}
