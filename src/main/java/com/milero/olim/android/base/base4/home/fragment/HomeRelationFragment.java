/*
 * Shows the "followers" relation list in a two-column grid, with per-item buttons for greeting,
 * messaging, voice calls and video calls. onViewCreated builds the adapter and then runs
 * checkMembership. On success that sets the adapter's edit mode and calls k0 on the refresh
 * layout. c1 and C1 ask the presenter for a page with the action "refresh" or "loadMore", and that
 * string picks the branch taken in showResult or onReportError. Each request is tagged with
 * toString(), so onDestroyView can cancel by that key. The j_2 methods react to greeting,
 * relation-change and recharge events by marking items, reloading or re-reading membership.
 */
package com.milero.olim.android.base.base4.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.personal.list.AnchorAdapter;
import b6.f_2;
import app.model2.ChatSession;
import app.binding.HomeRelationBinding;
import bq.c_2;
import bq.j_2;
import call.CallNavigator;
import callback.ResultCallback;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import event.HiEvent;
import event.RelationChangedEvent;
import event.VipRechargeEvent;
import friend.ReportContract;
import friend.ReportPresenterImpl;
import g.o0_2;
import g.q0_2;
import im.ImHelper;
import ll.h_2;
import loading.LoadingDialog;
import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.base.mvp.BasePresenterFragment;
import app.popup2.ChatNoticeHelper;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRelationFragment extends BasePresenterFragment<HomeRelationBinding, ReportContract.ReportPresenter> implements
        ReportContract.ReportView, h_2 {
    public AnchorAdapter adapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 on every refresh, and advances only when
     * a page comes back with at least one item. Example: a refresh returns 30 items, so page
     * becomes 2 and the next load-more asks for page 2; an empty load-more leaves it at 2.
     */
    public int page = 1;
    /**
     * Sent unchanged as the page size of every request; the number of items returned is never
     * compared with it.
     */
    public final int pageSize = 30;
    /**
     * Created in onViewCreated and used here only through showState, for the rejected and pending
     * states after a call check or a failed greeting.
     */
    public LoadingDialog dialog;

    @Override
    public void onCreateView(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        mBinding = HomeRelationBinding.inflateWithParent(inflater, container, false);
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View view) {
        // t is called only when m(this) returns false, so creating the view again does not call it
        // a second time for the same fragment.
        if(!c_2.f().m(this)){
            c_2.f().t(this);
        }
        // Must be set before the first loadRelationPage, which calls mPresenter without a null
        // check.
        setPresenter(new ReportPresenterImpl(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                context, 2);
        mBinding.rvRelation.setLayoutManager(gridLayoutManager);
        adapter = new AnchorAdapter(this);
        mBinding.rvRelation.setAdapter(adapter);
        adapter.b1(R.layout.empty_relation);
        adapter.r(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio,
                R.id.iv_video);
        adapter.g(this::handleItemChildClick);
        adapter.e(this::handleItemClick);
        dialog = new LoadingDialog(getActivity());
        mBinding.refreshLayout.g(this);
        // The retry view reruns the start-up path from the membership check, not just the list
        // request.
        mBinding.networkLayout.retryView.setOnClickListener(v -> checkMembership());
        // No list request is made directly here; checkMembership decides whether the list area or
        // the retry view is shown.
        checkMembership();
    }

    /**
     * Dispatches on the id of the tapped child view: a greeting, TalkActivity with the item, or a
     * voice or video call check. Taps on any other id do nothing.
     */
    private void handleItemChildClick(f_2 adapter, View view, int
            position) {
        if (view.getId() == R.id.iv_hi) {
            sayHi(this.adapter.getItem(position));
        } else if (view.getId() == R.id.iv_msg) {
            TalkActivity.start(getContext(), this.adapter.getItem(position));
        } else if (view.getId() == R.id.iv_audio) {
            requestCall(this.adapter.getItem(position), ChatSession.VOICE_CHAT);
        } else if (view.getId() == R.id.iv_video) {
            requestCall(this.adapter.getItem(position), ChatSession.VIDEO_CHAT);
        }
    }

    private void handleItemClick(f_2 adapter, View view, int
            position) {
        // Opens the profile by the item's name, the same key that sayHi and getHiEvent use to
        // match items.
        PersonalInfoActivity.start(getContext(), this.adapter.getItem(position).name);
    }

    @Override
    public void showResult(final PagedListState data) {

        // A null list is dropped without changing page or visibility; only the indicator is finished.
        if (data.items == null) {
            if (data.action.equals("refresh")) {
                mBinding.refreshLayout.V0();
            } else if (data.action.equals("loadMore")) {
                mBinding.refreshLayout.S0();
            }
            return;
        }
        // Any non-null result, even an empty one, brings the list back and hides the retry view
        // that a failed refresh may have shown.
        mBinding.rvRelation.setVisibility(View.VISIBLE);
        mBinding.networkLayout.retryView.setVisibility(View.GONE);
        // Counted before the action is checked, so a refresh that set page to 1 leaves it at 2
        // when data comes back.
        if (data.items.size() > 0) {
            page += 1;
        }
        // An action other than "refresh" or "loadMore" still advances page and shows the list, but
        // it touches neither the refresh layout nor the adapter.
        if (data.action.equals("refresh")) {
            mBinding.refreshLayout.V0();
            adapter.t1(data.items);

        } else if (data.action.equals("loadMore")) {
            mBinding.refreshLayout.S0();
            adapter.w(data.items);
        }
    }

    @Override
    public void onReportError(String action, int code, String msg) {
        // A failed refresh swaps the list for the retry view, while a failed load-more keeps the
        // loaded items visible. Both are reported with 1017 and the returned code and message.
        if (action.equals("refresh")) {
            mBinding.refreshLayout.W0(false);
            mBinding.networkLayout.retryView.setVisibility(View.VISIBLE);
            mBinding.rvRelation.setVisibility(View.GONE);
        } else if (action.equals("loadMore")) {
            mBinding.refreshLayout.S0();
            mBinding.networkLayout.retryView.setVisibility(View.GONE);
            mBinding.rvRelation.setVisibility(View.VISIBLE);
        }
        ChatRequestHelper.sendRequest("HomeRelationFragment", "getRelationList", 1017, "code: " + code + ", msg: " + msg);
    }

    @Override
    public void c1(@o0_2 il.f_2 refreshLayout) {
        // Starts again from the first page, so showResult's page count restarts from 1.
        page = 1;
        loadRelationPage(page, pageSize, "refresh");
    }

    @Override
    public void C1(@o0_2 il.f_2 refreshLayout) {
        // Asks for the current page, which showResult has already moved past the last non-empty
        // page.
        loadRelationPage(page, pageSize, "loadMore");
    }

    /**
     * Checks with verify, keyed by entity.thumbnailId and the call type, before a call starts.
     * Each callback dismisses the loading dialog first. On success the type picks a video or voice
     * call, and any other type does nothing. In onStatus, only the rejected and pending statuses
     * change dialog, and every status is reported with 1007.
     */
    public final void requestCall(final ProductDetail entity, final String type) {
        showLoadingDialog();
        // toString() is the same key that removeListeners gets in onDestroyView.
        HttpManager.getInstance().verify(toString(), entity.thumbnailId, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                dismissLoadingDialog();
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(HomeRelationFragment.this.getActivity(), entity);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(HomeRelationFragment.this.getActivity(), entity);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                if (status == HttpManager.STATUS_REJECTED) {
                    dialog.showState(LoadingDialog.STATE_REJECTED);
                } else if (status == HttpManager.STATUS_PENDING) {
                    dialog.showState(LoadingDialog.STATE_PENDING);
                }
                ChatNoticeHelper.sendNotice("type:", status, "HomeRelationFragment", "onAllowCallFailed", 1007);
            }
        });
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getHiEvent(HiEvent event) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getItem(i).name.equals(event.userId)) {
                    adapter.getItem(i).selected = true;
                    adapter.notifyItemChanged(i, "sayHi");
                }
            }
        }
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getRelationEvent(RelationChangedEvent event) {
        // Any relation change reloads from page 1 as a refresh, replacing the pages loaded so far.
        page = 1;
        loadRelationPage(page, pageSize, "refresh");
    }

    @Override
    public void onDestroy() {
        c_2.f().y(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both calls use toString(), the tag passed to requestMemberInfo, verify and pay, so this
        // fragment's pending work is matched by that key.
        MemberInfoManager.getInstance().cancelRequests(toString());
        HttpManager.getInstance().removeListeners(toString());
    }

    public final void loadRelationPage(int page, int pageSize, String action) {
        // The relation type is always "followers". action is passed through so the answer can be
        // routed in showResult or onReportError.
        mPresenter.getRelationList(page, pageSize, "followers", action);
    }

    @j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        mBinding.loadLayout.root.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mBinding.loadLayout.root.setVisibility(View.GONE);
                ChatRequestHelper.sendRequest("HomeRelatingFragment", "getVipAfterRecharge", 1019, errorMsg);

            }

            @Override
            public void onSuccess(TimedFlag data) {
                mBinding.loadLayout.root.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setEditMode(data.enabled);
                }
            }
        });
    }

    /**
     * Shows the loading layout, then either shows the list area, sets edit mode from data.enabled
     * and calls k0, or hides the refresh layout and shows the retry view, whose click calls this
     * method again.
     */
    public final void checkMembership() {
        mBinding.loadLayout.root.setVisibility(View.VISIBLE);
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mBinding.loadLayout.root.setVisibility(View.GONE);
                mBinding.networkLayout.retryView.setVisibility(View.VISIBLE);
                mBinding.refreshLayout.setVisibility(View.GONE);
                FragmentLogHelper.appendAndLog(new StringBuilder("code: ").append(errorCode).append(", msg: "), errorMsg, "HomeRelationFragment", "isMember", 1019);
            }

            @Override
            public void onSuccess(TimedFlag data) {
                mBinding.loadLayout.root.setVisibility(View.GONE);
                mBinding.refreshLayout.setVisibility(View.VISIBLE);
                mBinding.networkLayout.retryView.setVisibility(View.GONE);
                // adapter is not null-checked here, unlike in getVipEvent. onViewCreated calls
                // this method only after it assigns adapter.
                adapter.setEditMode(data.enabled);
                mBinding.refreshLayout.k0();
            }
        });
    }

    /**
     * Pays for a greeting to entity.name. On success it shows a toast and passes a HiEvent for
     * that name, the type getHiEvent takes, to c_2.f().o. It then sends the hi text over IM to
     * entity.thumbnailId with entity.extraInfo.
     */
    public final void sayHi(final ProductDetail entity) {
        showLoadingDialog();
        HttpManager.getInstance().pay(toString(), entity.name, new HttpManager.PayCallback() {
            @Override
            public void onSuccess(ToggleConfig data) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.hi_suc);
                c_2.f().o(new HiEvent(entity.name));
                // The IM result never changes the UI. Success is ignored, and a failure code or an
                // exception is only reported with 1020.
                ImHelper.sendMessage(entity.thumbnailId, getString(R.string.hi), entity.extraInfo, false, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {

                    }

                    @Override
                    public void onFailed(int code) {
                        ChatNoticeHelper.sendNotice("im response code:",code, "HomeRelationFragment", "sendHiIM",1020);

                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Falls back to "no message" when the exception is null or its message is
                        // null or empty.
                        ChatRequestHelper.sendRequest("HomeRelationFragment", "sendHiIM", 1020, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
                    }
                });

            }

            @Override
            public void onError(int errorCode, String msg) {
                // Code 14 shows the rejected state, code 27 takes the branch below, and any other
                // code shows the hi_failed toast. Every code is then reported with 1006.
                dismissLoadingDialog();
                if (errorCode == 14) {
                    dialog.showState(LoadingDialog.STATE_REJECTED);
                } else if (errorCode == 27) {
                    // Mark the user as greeted and swap the hi button for the message button.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getItem(i).name.equals(entity.name)) {
                            adapter.getItem(i).selected = true;
                            // u0 may return null for either view; then the item is only marked
                            // selected and the views are left as they are.
                            ImageView iv_hi = (ImageView) adapter.u0(i, R.id.iv_hi);
                            ImageView iv_msg = (ImageView) adapter.u0(i, R.id.iv_msg);
                            if(iv_hi != null && iv_msg != null) {
                                iv_hi.setVisibility(View.GONE);
                                iv_msg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.hi_failed);
                }
                ChatRequestHelper.sendRequest("HomeRelationFragment", "onSayHiError", 1006, new StringBuilder("code:").append(errorCode).append(",msg:").append(msg).toString());
            }
        });
    }


}
