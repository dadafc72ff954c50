/*
 * Loads the followers list into a two-column grid through a MediaDetailPresenterImpl, whose
 * results come back in showDetail and showDetailError. Each card can send a greeting, open a chat,
 * start a voice or video call, or open a profile. Startup first asks MemberInfoManager for member
 * state. On success it sets the adapter's select mode from the result and calls k0 on the refresh
 * layout; on failure it shows an error view whose click repeats the same request. Paging lives in
 * pageIndex: pull-to-refresh and relation-change events reset it to 1, and each non-empty page
 * moves it forward. Every network call is tagged with toString(), and onDestroyView cancels by
 * that same tag.
 */
package com.milero.olim.android.base.base7.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import personal.AnchorHomeAdapter;
import b6.BaseQuickAdapter;
import app.binding.HomeRelationBinding;
import bq.EventBus;
import bq.Subscribe;
import call.CallNavigator;
import callback.ResultCallback;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.media.MediaDetailContract;
import app.media.MediaDetailPresenterImpl;
import dialog.LoadingDialog;
import app.model2.ChatSession;
import events.HiEvent;
import events.RelationChangedEvent;
import events.VipRechargeEvent;
import g.NonNull;
import g.Nullable;
import il.RefreshLayout;
import im.ImHelper;
import ll.OnRefreshLoadMoreListener;
import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.base.mvp.BasePresenterFragment;
import app.popup2.ChatNoticeHelper;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRelationFragment extends BasePresenterFragment<HomeRelationBinding, MediaDetailContract.MediaDetailPresenter>
        implements MediaDetailContract.MediaDetailView, OnRefreshLoadMoreListener {

    /**
     * 1-based number of the next page to request. It is reset to 1 before each refresh and
     * advanced only in showDetail.
     */
    public int pageIndex = 1;
    /**
     * Sent unchanged with every list request.
     */
    public final int pageSize = 30;
    public AnchorHomeAdapter adapter;
    /**
     * Shown with TYPE_RECHARGE or TYPE_VERIFY when a call or greeting is refused. It is built in
     * initView, so it is null before that runs.
     */
    public LoadingDialog callHelper;

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        mBinding = HomeRelationBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The t() call is made only when m() returns false, so running initView again does not
        // repeat it.
        if (!EventBus.f().m(this)){
            EventBus.f().t(this);
        }
        // The presenter is set before anything can reach requestList, which uses mPresenter
        // without a null check.
        setPresenter(new MediaDetailPresenterImpl(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mBinding.rvRelation.setLayoutManager(gridLayoutManager);
        adapter = new AnchorHomeAdapter(this);
        mBinding.rvRelation.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        // These four ids are exactly the ones onItemChildClick branches on.
        adapter.r(R.id.iv_hi, R.id.iv_msg,R.id.iv_audio,R.id.iv_video);
        adapter.g(this::onItemChildClick);
        adapter.e(this::onItemClick);
        // Built before requestMemberInfo starts, because the callbacks in sayHi and checkAndCall
        // read it through getCallHelper.
        callHelper = new LoadingDialog(getActivity());
        mBinding.refreshLayout.g(this);
        // Retrying from the error view reruns the member-info step, not the list request.
        mBinding.networkLayout.errorView.setOnClickListener(v -> requestMemberInfo());
        requestMemberInfo();
    }

    @Override
    public void showDetail(PagedListState response) {
        // Null items return before any view or pageIndex change; only the indicator is finished.
        if (response.items == null){
            if (response.action.equals("refresh")) {
                mBinding.refreshLayout.V0();
            }else if (response.action.equals("loadMore")){
                mBinding.refreshLayout.S0();
            }
            return;
        }
        mBinding.rvRelation.setVisibility(View.VISIBLE);
        mBinding.networkLayout.errorView.setVisibility(View.GONE);
        // A page with no items leaves pageIndex unchanged. For example, page 1 returns 30 items
        // and pageIndex becomes 2; if page 2 then returns none, it stays 2 and the next load-more
        // asks for page 2 again.
        if (response.items.size()>0){
            pageIndex ++;
        }
        // The action must be exactly "refresh" or "loadMore". Any other value still shows the
        // list, hides the error view and may advance pageIndex, but hands the items to neither t1
        // nor w.
        if (response.action.equals("refresh")) {
            mBinding.refreshLayout.V0();
            adapter.t1(response.items);
        }else if (response.action.equals("loadMore")){
            mBinding.refreshLayout.S0();
            adapter.w(response.items);
        }
    }

    @Override
    public void c1(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        requestList(pageIndex,pageSize,"refresh");
    }

    @Override
    public void C1(@NonNull RefreshLayout refreshLayout) {
        // Uses pageIndex as showDetail last left it, so no increment is needed here.
        requestList(pageIndex,pageSize,"loadMore");
    }

    @Override
    public void showDetailError(String action,int status, String msg) {
        // A failed refresh swaps the list for the error view. A failed load-more keeps the list on
        // screen. Other actions only report the error.
        if (action.equals("refresh")){
            mBinding.refreshLayout.W0(false);
            mBinding.networkLayout.errorView.setVisibility(View.VISIBLE);
            mBinding.rvRelation.setVisibility(View.GONE);
        }else if (action.equals("loadMore")){
            mBinding.refreshLayout.S0();
            mBinding.networkLayout.errorView.setVisibility(View.GONE);
            mBinding.rvRelation.setVisibility(View.VISIBLE);
        }
        ChatRequestHelper.sendRequest("HomeRelationFragment","getRelationList",1017,"code: " + status+ ", msg: " + msg);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter named adapter shadows the field, so items are read through this.adapter.
        if (view.getId() == R.id.iv_hi) {
            sayHi(this.adapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), this.adapter.getItem(position));
        }else if (view.getId() == R.id.iv_audio){
            checkAndCall(this.adapter.getItem(position), ChatSession.VOICE_CHAT);
        }else if (view.getId() == R.id.iv_video){
            checkAndCall(this.adapter.getItem(position), ChatSession.VIDEO_CHAT);
        }

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The profile is opened with the item's name.
        PersonalInfoActivity.start(getContext(), this.adapter.getItem(position).name);
    }

    private void onRankClick(View view) {
        requestMemberInfo();
    }


    /**
     * Shows the loading dialog, then asks HttpManager.verify about the item's thumbnailId and the
     * requested call type; each of the three callbacks hides the dialog first. In onStatus,
     * STATUS_REJECTED shows the recharge prompt and STATUS_PENDING the verify prompt. Any other
     * status shows nothing but is still reported with 1007.
     */
    public final void checkAndCall(final ProductDetail model, final String type) {
        showLoadingDialog();
        HttpManager.getInstance().verify(
                toString(), model.thumbnailId, type, new HttpManager.VerifyCallback() {
                    @Override
                    public void onStatus(int status) {
                        hideLoadingDialog();
                        if (status == HttpManager.STATUS_REJECTED) {
                            getCallHelper(HomeRelationFragment.this).show(LoadingDialog.TYPE_RECHARGE);
                        } else if (status == HttpManager.STATUS_PENDING) {
                            getCallHelper(HomeRelationFragment.this).show(LoadingDialog.TYPE_VERIFY);
                        }
                        ChatNoticeHelper.sendNotice("type:",status,"HomeRelationFragment","onAllowCallFailed",1007);
                    }

                    @Override
                    public void onSuccess(BooleanFlags booleanFlags) {
                        hideLoadingDialog();
                        // Only VIDEO_CHAT and VOICE_CHAT start a call; any other type ends with
                        // just the dialog hidden.
                        if (type.equals(ChatSession.VIDEO_CHAT)){
                            CallNavigator.startVideoCall(getActivity(),model);
                        }else if (type.equals(ChatSession.VOICE_CHAT)){
                            CallNavigator.startVoiceCall(getActivity(),model);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(R.string.check_allow_call_error);
                        ChatRequestHelper.sendRequest("PersonalInfoActivity","onAllowCallError",1008,"code:" + code + ", msg:" + msg);
                    }
                });
    }


    /**
     * Marks every item whose name matches the event, not just the first one, and refreshes each
     * with the "sayHi" payload. The null check covers events that arrive before initView has built
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (adapter != null) {
            for (int m = 0; m < adapter.getData().size(); m++) {
                if (adapter.getItem(m).name.equals(event.name)) {
                    adapter.getItem(m).selected = true;
                    adapter.notifyItemChanged(m, "sayHi");
                }
            }
        }
    }

    /**
     * Same effect as a pull-to-refresh: the list restarts at page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        pageIndex = 1;
        requestList(pageIndex,pageSize,"refresh");
    }

    /**
     * Re-reads member state after a recharge and updates only the adapter's select mode. Unlike
     * requestMemberInfo, it leaves the refresh layout, the error view and k0 alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        mBinding.loadLayout.loadingView.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                mBinding.loadLayout.loadingView.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setSelectMode(result.enabled);
                }
            }

            @Override
            public void onFailure(int i, String msg) {
                mBinding.loadLayout.loadingView.setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelatingFragment","getVipAfterRecharge",1019,msg);
            }
        });
    }


    /**
     * The parameters shadow the fields of the same name. The list kind is always "followers".
     */
    public final void requestList(int pageIndex,int pageSize,String action) {
        mPresenter.loadRelationList(pageIndex,pageSize,"followers",action);
    }

    /**
     * The success path uses adapter without a null check, so initView must have built it first.
     * The failure path shows the error view, whose click calls this method again.
     */
    public final void requestMemberInfo() {
        mBinding.loadLayout.loadingView.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag result) {
                mBinding.loadLayout.loadingView.setVisibility(View.GONE);
                mBinding.refreshLayout.setVisibility(View.VISIBLE);
                mBinding.networkLayout.errorView.setVisibility(View.GONE);
                adapter.setSelectMode(result.enabled);
                mBinding.refreshLayout.k0();
            }

            @Override
            public void onFailure(int i, String msg) {
                mBinding.loadLayout.loadingView.setVisibility(View.GONE);
                mBinding.networkLayout.errorView.setVisibility(View.VISIBLE);
                mBinding.refreshLayout.setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelationFragment","isMember",1019,"code: " + i + ", msg: " + msg);
            }
        });

    }

    /**
     * Charges for the greeting with HttpManager.pay keyed by model.name. On success it shows a
     * toast, builds a HiEvent with that name (the key getHiEvent matches on), and sends the
     * localized hi text to the item's thumbnailId. Failures of the chat message are only reported.
     */
    public final void sayHi(final ProductDetail model) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), model.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig ret) {
                hideLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                EventBus.f().o(new HiEvent(model.name));
                ImHelper.sendMessage(model.thumbnailId, HomeRelationFragment.this.getString(R.string.hi), model.brand,
                        false, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                            }

                            @Override
                            public void onFailed(int code) {
                                ChatNoticeHelper.sendNotice("im response code:",code,"HomeRelationFragment","sendHiIM",1020);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                // Falls back to "no message" when the exception or its message is
                                // null or empty.
                                ChatRequestHelper.sendRequest("HomeRelationFragment","sendHiIM",1020,exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                            }
                        });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // Code 14 opens the recharge prompt, code 27 marks the card as already greeted,
                // and any other code shows the failure toast. Every code is reported with 1006.
                if (code == 14) {
                    getCallHelper(HomeRelationFragment.this).show(LoadingDialog.TYPE_RECHARGE);
                } else if (code == 27) {
                    // already greeted: show the message button instead of the hi button
                    for (int rm = 0; rm < getAdapter(HomeRelationFragment.this).getData().size(); rm++) {
                        if (adapter.getItem(rm).name.equals(model.name)) {
                            adapter.getItem(rm).selected = true;
                            // Both lookups are null-checked; if either view is null, only the
                            // selected flag changes.
                            final ImageView hi = (ImageView) adapter.u0(rm, R.id.iv_hi);
                            final ImageView msgView = (ImageView) adapter.u0(rm, R.id.iv_msg);
                            if (hi != null && msgView != null) {
                                hi.setVisibility(View.GONE);
                                msgView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomeRelationFragment","onSayHiError",1006,"code:" + code + ",msg:" + msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Done before super.onDestroy(), paired with the guarded call in initView.
        EventBus.f().y(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same toString() tag was passed to every MemberInfoManager and HttpManager call in
        // this class.
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        HttpManager.getInstance().removeListeners(this.toString());
    }

    /**
     * Static accessor used from the anonymous callbacks; it returns null before initView.
     */
    public static LoadingDialog getCallHelper(HomeRelationFragment fragment) {
        return fragment.callHelper;
    }

    public static AnchorHomeAdapter getAdapter(HomeRelationFragment fragment) {
        return fragment.adapter;
    }
}
