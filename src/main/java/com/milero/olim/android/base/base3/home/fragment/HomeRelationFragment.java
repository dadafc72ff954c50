/*
 * Shows a two-column grid of relation entries fetched page by page from the presenter under the
 * "followers" type. From each entry the user can greet, message, voice-call or video-call that
 * person. At startup a member-info request runs first, and only its success reveals the list, sets
 * the adapter's expanded mode and starts the refresh that loads page 1. Each load request carries
 * a "refresh" or "loadMore" key that comes back in showRelated or onRelatedError and decides
 * whether the adapter is replaced or appended to, while the shared pageNo field tracks the next
 * page. EventBus events reload the list, mark greeted entries or re-read membership, and requests
 * tagged with this.toString() are cancelled when the view is destroyed.
 */
package com.milero.olim.android.base.base3.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import adapter.BaseQuickAdapter;

import annotation.NonNull;
import annotation.Nullable;

import app.base.mvp.BasePresenterFragment;
import app.binding.HomeRelationBinding;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.list.adapter.AnchorAdapter;
import app.model2.ChatSession;
import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.popup2.ChatNoticeHelper;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import dialog.LoadingDialog;

import event.HiEvent;
import event.RelationChangedEvent;
import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import im.ImHelper;

import listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.ThreadMode;

import refresh.RefreshLayout;

import app.video.detail.RelatedVideoContract;
import app.video.detail.RelatedVideoPresenterImpl;

public class HomeRelationFragment
        extends BasePresenterFragment<HomeRelationBinding, RelatedVideoContract.RelatedVideoPresenter>
        implements RelatedVideoContract.RelatedVideoView, OnRefreshLoadMoreListener {

    /**
     * Next page to request. It is reset to 1 before each refresh and raised by one only after a
     * non-empty page arrives, so a load-more that returns nothing asks for the same page again
     * next time.
     */
    public int pageNo = 1;
    /**
     * Fixed page size sent with every list request, whether refresh or load-more.
     */
    public final int pageSize = 30;
    public AnchorAdapter relationAdapter;
    /**
     * Shows the recharge or member state dialogs when a call check or greeting is refused. It is
     * created in initView, so the call and greeting callbacks rely on initView having run.
     */
    public LoadingDialog dialogHelper;

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeRelationBinding.inflateWithParent(inflater, container, false);
    }

    /**
     * Sets up the presenter, grid, adapter, click routing, refresh listener and retry button, then
     * calls checkMembership. The list itself is not requested here, only after membership
     * succeeds, and the retry button also calls checkMembership, so a startup failure is recovered
     * by repeating the whole chain.
     */
    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a repeated initView from registering this fragment
            // twice; onDestroy is the matching unregister.
            EventBus.getDefault().register(this);
        }

        // 初始化 Presenter
        setPresenter(new RelatedVideoPresenterImpl(this));

        // 设置 RecyclerView 为网格布局，2列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        binding.rvRelation.setLayoutManager(gridLayoutManager);

        // 初始化适配器
        relationAdapter = new AnchorAdapter(this);
        binding.rvRelation.setAdapter(relationAdapter);

        // 设置空视图
        relationAdapter.setEmptyView(R.layout.empty_relation);

        // 添加点击事件监听器
        relationAdapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
        // Taps on the four ids added above go to onChildClick, and any other tap on a card goes to
        // onItemClick, which opens the profile.
        relationAdapter.setOnItemChildClickListener(this::onChildClick); // 子视图点击
        relationAdapter.setOnItemClickListener(this::onItemClick);  // 列表项点击

        // 初始化对话框助手
        dialogHelper = new LoadingDialog(getActivity());

        // 设置刷新布局监听器
        binding.refreshLayout.setOnRefreshLoadMoreListener(this);

        // 设置重试按钮点击事件
        binding.networkLayout.errorView.setOnClickListener(this::onButtonClick);

        // 检查会员状态
        checkMembership();
    }

    /**
     * 处理子视图点击事件
     */
    private void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // getItem(position) indexes the adapter's data directly, so each branch acts on the entry
        // whose button was tapped; an id outside the four is ignored.
        if (view.getId() == R.id.iv_hi) {
            // 点击打招呼按钮
            sayHi(relationAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            // 点击消息按钮
            TalkActivity.start(getContext(), relationAdapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            // 点击语音通话按钮
            startCall(relationAdapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
            // 点击视频通话按钮
            startCall(relationAdapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    /**
     * 处理列表项点击事件
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Opens the profile by the entry's name field, the same key that sayHi and getHiEvent use
        // to find entries.
        PersonalInfoActivity.start(getContext(), relationAdapter.getItem(position).name);
    }

    /**
     * 处理按钮点击事件
     */
    private void onButtonClick(View view) {
        // Retry repeats the membership check; on success that hides the error view and starts the
        // refresh again.
        checkMembership();
    }

    /**
     * 刷新监听器：加载更多数据
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Asks for the current pageNo without changing it; showRelated raises pageNo only when
        // that page comes back non-empty.
        loadRelations(pageNo, pageSize, "loadMore");
    }

    /**
     * 刷新监听器：刷新数据
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the refresh reload from the first page, and showRelated then
        // replaces the adapter data instead of appending.
        pageNo = 1;
        loadRelations(pageNo, pageSize, "refresh");
    }

    /**
     * 获取关系列表错误回调
     */
    @Override
    public void onRelatedError(String requestKey, int code, String msg) {
        // The key is the one passed to loadRelations. A failed refresh swaps the list for the
        // error view, while a failed load-more keeps the list visible and only stops the footer.
        // Any other key changes no views but is still reported below.
        if (requestKey.equals("refresh")) {
            // 刷新失败
            binding.refreshLayout.finishRefresh(false);
            binding.networkLayout.errorView.setVisibility(View.VISIBLE);
            binding.rvRelation.setVisibility(View.GONE);
        } else if (requestKey.equals("loadMore")) {
            // 加载更多失败
            binding.refreshLayout.finishLoadMore();
            binding.networkLayout.errorView.setVisibility(View.GONE);
            binding.rvRelation.setVisibility(View.VISIBLE);
        }
        // Every failure is reported here, whatever its key.
        ChatRequestHelper.sendRequest("HomeRelationFragment",
                "getRelationList", 1017, "code: " + code + ", msg: " + msg);
    }

    /**
     * 显示关系列表数据
     */
    @Override
    public void showRelated(PagedListState result) {
        // Null items leave the list and pageNo untouched; only the indicator is finished.
        if (result.items == null) {
            if (result.action.equals("refresh")) {
                binding.refreshLayout.finishRefresh();
            } else if (result.action.equals("loadMore")) {
                binding.refreshLayout.finishLoadMore();
            }
            return;
        }
        // Any non-null result, even an empty one, brings the list back and hides an error view
        // left by an earlier failed refresh.
        binding.rvRelation.setVisibility(View.VISIBLE);
        binding.networkLayout.errorView.setVisibility(View.GONE);
        // Example: a refresh returning 30 items raises pageNo from 1 to 2, so the next load-more
        // asks for page 2; if page 2 comes back empty, pageNo stays 2.
        if (result.items.size() > 0) {
            pageNo++;
        }

        if (result.action.equals("refresh")) {
            // 刷新数据
            binding.refreshLayout.finishRefresh();
            // setList replaces the whole data set, so an empty refresh clears the list.
            relationAdapter.setList(result.items);
        } else if (result.action.equals("loadMore")) {
            // 加载更多数据
            binding.refreshLayout.finishLoadMore();
            // addData appends after the existing entries; pageNo was already raised above for a
            // non-empty page.
            relationAdapter.addData(result.items);
        }
    }

    /**
     * 发起通话
     */
    public final void startCall(ProductDetail profile, String mode) {
        // Shows loading, then asks HttpManager to verify the call for the entry's thumbnailId and
        // the chosen mode. Every callback hides loading before acting, and a call screen opens
        // only on success with mode equal to VIDEO_CHAT or VOICE_CHAT.
        showLoading();
        HttpManager.getInstance().verify(this.toString(), profile.thumbnailId, mode,
                new HttpManager.VerifyCallback() {
                    @Override
                    public void onSuccess(BooleanFlags flags) {
                        hideLoading();
                        if (mode.equals(ChatSession.VIDEO_CHAT)) {
                            CallNavigator.startVideoCall(getActivity(), profile);
                        } else if (mode.equals(ChatSession.VOICE_CHAT)) {
                            CallNavigator.startVoiceCall(getActivity(), profile);
                        }
                    }

                    @Override
                    public void onStatus(int status) {
                        hideLoading();
                        // Rejected opens the recharge dialog and pending opens the member dialog.
                        // Any other status shows no dialog, but every status is reported below.
                        if (status == HttpManager.STATUS_REJECTED) {
                            dialogHelper.showState(LoadingDialog.TYPE_RECHARGE);
                        } else if (status == HttpManager.STATUS_PENDING) {
                            dialogHelper.showState(LoadingDialog.TYPE_MEMBER);
                        }
                        ChatNoticeHelper.sendNotice("type:", status,
                                "HomeRelationFragment", "onAllowCallFailed", 1007);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoading();
                        // A failed check only toasts and reports; no dialog is shown and no call
                        // starts.
                        ToastUtils.showToast(R.string.check_allow_call_error);
                        ChatRequestHelper.sendRequest("PersonalInfoActivity",
                                "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
                    }
                });
    }

    /**
     * 发送打招呼
     */
    public final void sayHi(ProductDetail detail) {
        // Charges the greeting through HttpManager.pay keyed by the entry's name. Only after that
        // succeeds is the greeting text sent over IM to the entry's thumbnailId.
        showLoading();
        HttpManager.getInstance().pay(this.toString(), detail.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig goods) {
                hideLoading();
                ToastUtils.showToast(R.string.hi_suc);
                // This fragment is registered, so the posted HiEvent also reaches its own
                // getHiEvent, which marks every entry with this name as greeted and rebinds it.
                EventBus.getDefault().post(new HiEvent(detail.name));
                // The IM send starts after the success toast and event, so its failure is only
                // reported and the greeting stays marked as done.
                ImHelper.sendText(detail.thumbnailId,
                        getString(R.string.hi), detail.brand, false, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // 发送成功
                            }

                            @Override
                            public void onFailed(int code) {
                                ChatNoticeHelper.sendNotice("im response code:", code,
                                        "HomeRelationFragment", "sendHiIM", 1020);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Falls back to "no message" when the exception or its message is
                                // null or empty, so the report always carries text.
                                ChatRequestHelper.sendRequest("HomeRelationFragment",
                                        "sendHiIM", 1020,
                                        exception != null && !TextUtils.isEmpty(exception.getMessage())
                                                ? exception.getMessage() : "no message");
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                // Code 14 opens the recharge dialog; codes other than 14 and 27 only toast a
                // failure.
                if (code == 14) {
                    dialogHelper.showState(LoadingDialog.TYPE_RECHARGE);
                } else if (code == 27) {
                    // 已经打过招呼
                    for (int i = 0; i < relationAdapter.getData().size(); i++) {
                        // Per the branch comment, 27 means the greeting was already sent. Each
                        // entry with the same name is marked selected, and its hi button is
                        // swapped for the message button.
                        if (relationAdapter.getItem(i).name.equals(detail.name)) {
                            relationAdapter.getItem(i).selected = true;
                            ImageView ivHi = (ImageView) relationAdapter.getViewByPosition(i, R.id.iv_hi);
                            ImageView ivMsg = (ImageView) relationAdapter.getViewByPosition(i, R.id.iv_msg);
                            // getViewByPosition can return null for an item with no bound view;
                            // when either view is null, only the selected flag changes.
                            if (ivHi != null && ivMsg != null) {
                                ivHi.setVisibility(View.GONE);
                                ivMsg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                // Every pay error is reported, including 14 and 27.
                ChatRequestHelper.sendRequest("HomeRelationFragment",
                        "onSayHiError", 1006, "code:" + code + ",msg:" + msg);
            }
        });
    }

    /**
     * 接收打招呼事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        // Skips the event when initView has not yet created the adapter.
        if (relationAdapter != null) {
            for (int i = 0; i < relationAdapter.getData().size(); i++) {
                // Matching by name marks duplicate entries too, and each is rebound with the
                // "sayHi" payload.
                if (relationAdapter.getItem(i).name.equals(event.name)) {
                    relationAdapter.getItem(i).selected = true;
                    relationAdapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    /**
     * 接收关系变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        // Any relation change reloads from page 1 with the "refresh" key, so the adapter data is
        // replaced once the result arrives.
        pageNo = 1;
        loadRelations(pageNo, pageSize, "refresh");
    }

    /**
     * 接收 VIP 充值事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // After a recharge, re-reads membership and updates only the adapter's expanded mode; the
        // list is not reloaded and the refresh layout's visibility is left as it is.
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag info) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                if (relationAdapter != null) {
                    relationAdapter.setExpanded(info.enabled);
                }
            }

            @Override
            public void onError(int code, String msg) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelatingFragment",
                        "getVipAfterRecharge", 1019, msg);
            }
        });
    }

    /**
     * 加载关系列表
     */
    public final void loadRelations(int pageNo, int pageSize, String requestKey) {
        // Always requests the "followers" list. requestKey passes through the presenter and comes
        // back in showRelated or onRelatedError, and because the parameters shadow the fields,
        // callers pass pageNo explicitly.
        presenter.getRelationList(pageNo, pageSize, "followers", requestKey);
    }

    /**
     * 检查会员状态
     */
    public final void checkMembership() {
        // Both outcomes hide the loading view. Success reveals the list, applies the member flag
        // to the adapter and calls autoRefresh, and nothing else in this class requests the first
        // page at startup; failure shows the error view, whose button calls this method again.
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag memberInfo) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
                binding.networkLayout.errorView.setVisibility(View.GONE);
                relationAdapter.setExpanded(memberInfo.enabled);
                binding.refreshLayout.autoRefresh();
            }

            @Override
            public void onError(int code, String msg) {
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                binding.networkLayout.errorView.setVisibility(View.VISIBLE);
                binding.refreshLayout.setVisibility(View.GONE);
                FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code)
                                .append(", msg: "), msg,
                        "HomeRelationFragment", "isMember", 1019);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels member-info requests and removes HttpManager listeners under this.toString(),
        // the tag given to every requestMemberInfo, verify and pay call here.
        MemberInfoManager.getInstance().cancel(this.toString());
        HttpManager.getInstance().removeListeners(this.toString());
    }
}
