/*
 * Lists the users who visited, with row actions gated by membership. initData creates the
 * presenter and calls loadVipInfo. That asks MemberInfoManager for membership, then passes the
 * enabled flag to presenter.loadVisitors, which answers through showVisitors or showVisitorError.
 * In VIP mode the header or row opens PersonalInfoActivity, and the video icon starts a verified
 * call. Otherwise those taps open VipActivity with type "4" or "3". Requests are tagged with
 * toString(), so onDestroy can cancel them.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

import binding.VisitorBinding;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.model2.ChatSession;

import app.model3.BooleanFlags;
import app.model3.OrderDetail;
import app.model3.TimedFlag;

import app.popup2.ChatNoticeHelper;

import app.profile4.VisitorContract;
import app.profile4.VisitorPresenter;

import callback.ResultCallback;

import call.CallNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.adapter.VisitorAdapter;

import event.VipRechargeEvent;

public class VisitorActivity extends BaseMvpActivity<VisitorBinding, VisitorContract.Presenter> implements VisitorContract.View2 {

    public VisitorAdapter visitorAdapter;
    /**
     * Holds the last list passed to showVisitors, which may be null or empty.
     */
    public List<OrderDetail> visitors;

    public static void start(Context ctx) {
        ActivityStarter.start(ctx, VisitorActivity.class);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public VisitorBinding createBinding() {
        return VisitorBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle state) {
        // The subscription lets a VipRechargeEvent reload the list. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initRefreshView();

        binding.tvTitle.setOnClickListener(v -> finish());

        // ======================= RecyclerView =======================
        initRecyclerView();
    }

    @Override
    public void initData() {
        new VisitorPresenter(this);

        cachedVisitors = new ArrayList<>();

        //加载vip状态
        loadVipInfo();
    }

    /**
     * Loading is shown here, before any request, and a retry goes back through the membership
     * check.
     */
    public final void initRefreshView() {
        pageStateView.setContentViews(binding.rvVisitor);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> reloadData());
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvVisitor.setLayoutManager(layoutManager);

        visitorAdapter = new VisitorAdapter();
        // Only views with these ids reach the child click listener. A tap elsewhere in a row goes
        // to the item click listener below.
        visitorAdapter.addChildClickViewIds(R.id.fl_header, R.id.iv_visitor_video);
        visitorAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter instance, @NonNull View view, int position) {
                if (view.getId() == R.id.fl_header) {
                    if (visitorAdapter.isVipMode()) {//是会员显示详情页
                        PersonalInfoActivity.start(VisitorActivity.this, visitorAdapter.getItem(position).productName);
                    } else {
                        VipActivity.startWithType(VisitorActivity.this, "4");
                    }
                } else if (view.getId() == R.id.iv_visitor_video) {
                    if (visitorAdapter.isVipMode()) {
                        // The item's thumbnailId is passed as the code to verify, with the video
                        // call type.
                        requestCall(visitorAdapter.getItem(position).thumbnailId, ChatSession.VIDEO_CHAT, visitorAdapter.getItem(position));
                    } else {
                        VipActivity.startWithType(VisitorActivity.this, "3");
                    }
                }
            }
        });
        visitorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> instance, @NonNull View view, int position) {
                if (visitorAdapter.isVipMode()) {//是会员显示详情页
                    PersonalInfoActivity.start(VisitorActivity.this, visitorAdapter.getItem(position).productName);
                } else {
                    VipActivity.startWithType(VisitorActivity.this, "4");
                }
            }
        });
        binding.rvVisitor.setAdapter(visitorAdapter);
    }

    private void reloadData() {
        pageStateView.showLoading();
        loadVipInfo();
    }

    public final void resetState() {
    }

    public final void loadVipInfo() {
        // The toString() tag ties this request to the activity instance, so onDestroy can cancel
        // it.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag timedFlag) {
                // The visitor load always follows a membership answer, so the adapter mode comes
                // from fresh data.
                presenter.loadVisitors(timedFlag.enabled);
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure shows the error state and reports the code and message through
                // ChatRequestHelper under tag 1019.
                pageStateView.showError();
                ChatRequestHelper.sendRequest("VisitorActivity", "getUserVipInfo", 1019, "code: " + i + ", msg: " + s);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        // Delivered on the main thread, so the state view can be changed directly. Reloading lets
        // a new membership switch the rows into VIP mode.
        pageStateView.showLoading();
        loadVipInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending member requests and verification listeners registered under this
        // instance's tag, so no callback reaches a destroyed screen.
        MemberInfoManager.getInstance().cancelRequests(toString());
        HttpManager.getInstance().removeListeners(toString());
        EventBus.getDefault().unregister(this);
        if (visitorAdapter != null)
            visitorAdapter.setShowBadge(true);
    }

    public List<OrderDetail> cachedVisitors;

    @Override
    public void showVisitors(List<OrderDetail> visitors, boolean isVip) {
        // The list is stored even when empty. In that case the adapter keeps whatever it showed
        // before, behind the empty state.
        this.visitors = visitors;
        if (visitors == null || visitors.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        // The mode is set before the list so the rows bind with the current membership.
        visitorAdapter.setVipMode(isVip);
        visitorAdapter.setList(this.visitors);
    }

    @Override
    public void showVisitorError() {
        pageStateView.showError();
    }

    public final void requestCall(String presentInfoProductCode, String type, final OrderDetail detail) {
        // Each of the three callbacks dismisses this dialog first, whatever the outcome.
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), presentInfoProductCode, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags flags) {
                dismissLoadingDialog();
                // Only the video and voice types start a call. Any other type just closes the
                // dialog.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.callVideo(VisitorActivity.this, detail);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.callVoice(VisitorActivity.this, detail);
                }
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                // A rejected status opens VipActivity with type "3", and a pending status opens
                // DiamondsActivity. Every status, including any other value, is reported through
                // ChatNoticeHelper.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.startWithType(VisitorActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(VisitorActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                // A failed check shows a toast and reports the error code and message under tag
                // 1008.
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + errorCode + ", msg:" + errorMsg);
            }
        });
    }

}
