/*
 * Shows a paged two-column grid of users, requested under the "followers" type, and only loads it
 * after a membership lookup succeeds. checkVipStatus asks MemberInfoManager for a TimedFlag,
 * passes its enabled value to the adapter as the highlight state and calls autoRefresh, which
 * reaches onRefresh and asks the presenter for page 1. Replies come back through onTransferResult
 * or showTransferError and are routed by the "refresh" or "loadMore" action string. Item buttons
 * start a greeting, open a chat or start a checked voice or video call, while EventBus handlers
 * keep rows in step with greetings, relation changes and recharges. Network requests carry the
 * fragment's toString() as a tag, which onDestroyView uses to cancel them.
 */
package com.milero.olim.android.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import app.home2.AnchorListAdapter;
import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import call.CallNavigator;
import callback.ResultCallback;
import app.binding.HomeRelationBinding;
import dialog.LoadingDialog;
import event.HiEvent;
import app.event.RelationChangedEvent;
import event.VipRechargeEvent;
import format.MessageFormatter;
import im.ImHelper;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.model2.ChatSession;
import app.base.mvp.BasePresenterFragment;
import app.popup2.ChatNoticeHelper;
import feed.TransferContract;
import feed.TransferPresenterImpl;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.netease.nimlib.sdk.RequestCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注
 */
public class HomeRelationFragment extends
        BasePresenterFragment<HomeRelationBinding, TransferContract.TransferPresenter>
        implements TransferContract.TransferView, OnRefreshLoadMoreListener {

    /**
     * Created in initView. The click listeners and EventBus handlers read rows from it by
     * position, and getHiEvent and the getVipEvent callback check it for null.
     */
    public AnchorListAdapter relationAdapter;
    /**
     * Number of items requested per page, passed with every call to loadRelationList.
     */
    public final int pageSize = 30;
    /**
     * Next 1-based page to request. It is reset to 1 on refresh and advanced only in
     * onTransferResult when a page comes back non-empty, so an empty load-more asks for the
     * same page again.
     */
    public int page = 1;
    /**
     * Built in initView and kept apart from the base class's showLoadingDialog. The call and
     * greeting callbacks show it with TYPE_REJECTED or TYPE_PENDING.
     */
    public LoadingDialog hintDialog;

    public HomeRelationFragment() {
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater,
                                @Nullable ViewGroup container) {
        binding = HomeRelationBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Registration lasts until onDestroy, but initView runs again for each new view, and
        // EventBus throws if a subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The presenter answers through onTransferResult and showTransferError on this view.
        setPresenter(new TransferPresenterImpl(this));
        /**
         * 关注列表
         */
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        binding.rvRelation.setLayoutManager(manager);
        relationAdapter = new AnchorListAdapter(this);
        binding.rvRelation.setAdapter(relationAdapter);
        relationAdapter.setEmptyView(R.layout.empty_relation);
        // Only these four child ids reach the child-click listener below. Each branch passes the
        // item at the clicked position to the matching action.
        relationAdapter.addChildClickViewIds(R.id.iv_hi,R.id.iv_msg,R.id.iv_audio,R.id.iv_video);
        relationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_hi) {
                sayHi(relationAdapter.getItem(position));
            } else if (view.getId() == R.id.iv_msg) {
                TalkActivity.start(getContext(),relationAdapter.getItem(position));
            } else if (view.getId() == R.id.iv_audio) {
                startCall(relationAdapter.getItem(position), ChatSession.VOICE_CHAT);
            } else if (view.getId() == R.id.iv_video) {
                startCall(relationAdapter.getItem(position), ChatSession.VIDEO_CHAT);
            }
        });
        // A tap anywhere else on the item opens the profile screen, keyed by the item's name
        // field.
        relationAdapter.setOnItemClickListener((adapter1, view1, position) ->
                PersonalInfoActivity.start(getContext(),
                        relationAdapter.getItem(position).name));

        hintDialog = new LoadingDialog(getActivity());
        // This fragment handles both gestures. onRefresh and onLoadMore differ only in the page
        // reset and the action string.
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);

        // The error layout shown after a failed membership check or refresh reruns the whole
        // check, and a success then reloads page 1.
        binding.networkLayout.errorLayout.setOnClickListener(v -> checkVipStatus());
        checkVipStatus();
    }

    /**
     * The loading layout stays up until membership answers. Failure swaps in the error layout and
     * hides the refresh layout, and success reverses that and starts the first list load, so the
     * list is only fetched here after a successful reply.
     */
    public final void checkVipStatus() {
        binding.loadLayout.getRoot().setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                binding.loadLayout.getRoot().setVisibility(View.GONE);
                binding.networkLayout.errorLayout.setVisibility(View.VISIBLE);
                binding.refreshLayout.setVisibility(View.GONE);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "),
                        msg, "HomeRelationFragment", "isMember", 1019);
            }

            @Override
            public void onSuccess(TimedFlag TimedFlag) {
                binding.loadLayout.getRoot().setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.networkLayout.errorLayout.setVisibility(View.GONE);
                // The flag reaches the adapter before the load starts, so the first rows bind with
                // it already set.
                relationAdapter.setHighlighted(TimedFlag.enabled);
                // starts the first list load through the refresh layout
                binding.refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Checks the call with the server before dialing, sending the user's thumbnailId and the call
     * type. Every callback hides the loading dialog. On success callType picks the navigator call,
     * and a type other than VIDEO_CHAT or VOICE_CHAT does nothing.
     */
    public final void startCall(ProductDetail user, String callType) {
        showLoadingDialog();
        HttpManager.getInstance().verify(this.toString(), user.thumbnailId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags result) {
                hideLoadingDialog();
                //打电话
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(getActivity(), user);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(getActivity(), user);
                }
            }

            @Override
            public void onStatus(int status) {
                hideLoadingDialog();
                // Only the rejected and pending statuses open a dialog. Any other status is only
                // reported through sendNotice.
                if (status == HttpManager.STATUS_REJECTED) {
                    hintDialog.show(LoadingDialog.TYPE_REJECTED);
                } else if (status == HttpManager.STATUS_PENDING) {
                    hintDialog.show(LoadingDialog.TYPE_PENDING);
                }
                ChatNoticeHelper.sendNotice("type:", status, "HomeRelationFragment", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Unlike onStatus, an error here gives only a toast, with no dialog.
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }
        });
    }

    /**
     * 打招呼
     */
    public final void sayHi(ProductDetail user) {
        // Greeting takes two steps: the pay request must succeed before the IM text is sent. The
        // IM result is only reported, never shown to the user.
        showLoadingDialog();
        HttpManager.getInstance().pay(this.toString(), user.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig isSubmit) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                // Posted before the IM send, so getHiEvent marks the row as greeted even if the
                // message later fails.
                EventBus.getDefault().post(new HiEvent(user.name));
                // Sends the localized hi string to the thumbnailId field, the same id that
                // startCall checks.
                ImHelper.sendText(user.thumbnailId,
                        getString(R.string.hi), user.brand, false, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                                ChatNoticeHelper.sendNotice("im response code:", code, "HomeRelationFragment", "sendHiIM", 1020);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Falls back to "no message" when the exception or its message is
                                // null or empty, so the report always carries text.
                                String message = "no message";
                                if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                                    message = exception.getMessage();
                                }
                                ChatRequestHelper.sendRequest("HomeRelationFragment", "sendHiIM", 1020, message);
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Code 14 opens the rejected dialog, code 27 marks every row with a matching name
                // as greeted, and any other code shows a failure toast. The error is reported in
                // all three cases.
                if (code == 14) {
                    hintDialog.show(LoadingDialog.TYPE_REJECTED);
                } else if (code == 27) {//已打过招呼
                    for (int i = 0; i < relationAdapter.getData().size(); i++) {
                        if (relationAdapter.getItem(i).name.equals(user.name)) {
                            relationAdapter.getItem(i).selected = true;
                            // getViewByPosition gives null for rows not currently laid out, and
                            // those rows only get the selected flag. Rows on screen switch at
                            // once: the hi button is hidden and the message button is shown.
                            ImageView hiView = (ImageView) relationAdapter.getViewByPosition(i, R.id.iv_hi);
                            ImageView msgView = (ImageView) relationAdapter.getViewByPosition(i, R.id.iv_msg);
                            if (hiView != null && msgView != null) {
                                hiView.setVisibility(View.GONE);
                                msgView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {//其他错误
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomeRelationFragment", "onSayHiError", 1006, MessageFormatter.format("code:", code, ",msg:", msg));
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent hiEvent) {
        // A HiEvent can arrive before initView creates the adapter. The loop does not stop at the
        // first match, so every row whose name equals userId is marked. The "sayHi" payload lets
        // the adapter rebind only part of the row.
        if (relationAdapter != null) {
            for (int i = 0; i < relationAdapter.getData().size(); i++) {
                if (relationAdapter.getItem(i).name.equals(hiEvent.userId)) {
                    relationAdapter.getItem(i).selected = true;
                    relationAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent relationChangedEvent) {
        // Loads page 1 directly instead of through autoRefresh, so no pull indicator starts. The
        // "refresh" action still makes onTransferResult replace the whole list.
        page = 1;
        loadRelationList(page, pageSize, "refresh");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        // Rereads membership after a recharge and only updates the adapter's highlight. Unlike
        // checkVipStatus, it does not reload the list or touch the error and refresh layouts, and
        // a failure is only reported.
        binding.loadLayout.getRoot().setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int code, String msg) {
                binding.loadLayout.getRoot().setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelatingFragment", "getVipAfterRecharge", 1019, msg);
            }

            @Override
            public void onSuccess(TimedFlag Member) {
                binding.loadLayout.getRoot().setVisibility(View.GONE);
                if (relationAdapter != null) {
                    relationAdapter.setHighlighted(Member.enabled);
                }
            }
        });
    }

    /**
     * 获取粉丝列表
     */
    public final void loadRelationList(int page, int pageSize, String action) {
        // The action string comes back in the result and decides between replace and append in
        // onTransferResult. Only "refresh" and "loadMore" are handled there.
        presenter.requestTransfer(page, pageSize, "followers", action);
    }

    /**
     * @description:刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both a pull gesture and autoRefresh land here. page is reset before the request, so a
        // non-empty reply moves it to 2.
        page = 1;
        loadRelationList(page, pageSize, "refresh");
    }

    /**
     * @description:上拉加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests whatever page onTransferResult last moved to. For example, a refresh that
        // returns 30 rows leaves page at 2, so this asks for page 2 and appends it.
        loadRelationList(page, pageSize, "loadMore");
    }

    /**
     * 处理关注列表
     */
    @Override
    public void onTransferResult(PagedListState result) {
        // A null list changes nothing but the indicator, not even visibility. An empty list still
        // shows the list and clears the error layout.
        if (result.items == null) {
            if (result.action.equals("refresh")) {
                binding.refreshLayout.finishRefresh();
            } else if (result.action.equals("loadMore")) {
                binding.refreshLayout.finishLoadMore();
            }
            return;
        } else {
            binding.rvRelation.setVisibility(View.VISIBLE);
            binding.networkLayout.errorLayout.setVisibility(View.GONE);
        }
        if (result.items.size() > 0) {
            page++;
        }
        if (result.action.equals("refresh")) {
            binding.refreshLayout.finishRefresh();
            // setList replaces the rows on refresh and addData appends them on load-more. Any
            // other action still updates visibility and page but leaves the rows and the
            // indicators alone.
            relationAdapter.setList(result.items);
        } else if (result.action.equals("loadMore")) {
            binding.refreshLayout.finishLoadMore();
            relationAdapter.addData(result.items);
        }
    }

    @Override
    public void showTransferError(String action, int code, String msg) {
        // A failed refresh finishes with success false and swaps the list for the error layout,
        // whose click reruns checkVipStatus. A failed load-more keeps the list visible. page is
        // not changed, so a retry asks for the same page.
        if (action.equals("refresh")) {
            binding.refreshLayout.finishRefresh(false);
            binding.networkLayout.errorLayout.setVisibility(View.VISIBLE);
            binding.rvRelation.setVisibility(View.GONE);
        } else if (action.equals("loadMore")) {
            binding.refreshLayout.finishLoadMore();
            binding.networkLayout.errorLayout.setVisibility(View.GONE);
            binding.rvRelation.setVisibility(View.VISIBLE);
        }
        ChatRequestHelper.sendRequest("HomeRelationFragment", "getRelationList", 1017, MessageFormatter.format("code: ", code, ", msg: ", msg));
    }

    @Override
    public void onDestroy() {
        // Matches the guarded register in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels with the same toString() tag that was passed to requestMemberInfo, verify and
        // pay.
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        HttpManager.getInstance().removeListeners(this.toString());
    }
}
