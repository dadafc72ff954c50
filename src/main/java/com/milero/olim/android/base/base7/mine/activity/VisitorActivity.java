/*
 * Shows the users who visited the current member, with access gated by VIP status. Every load
 * starts in loadVipInfo, which fetches member info and passes its enabled flag to the presenter's
 * loadVisitors. The presenter answers through showVisitors or showLoadError, and these switch
 * pageStateView between loading, content, empty and error. Row taps open a profile or a video call
 * for VIP users and VipActivity for everyone else. A video call first passes a server check in
 * checkCallPermission, and a VipRechargeEvent or the retry button reruns the same load.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.presenter.VisitorContract;
import app.presenter.VisitorPresenter;
import app.vip.adapter2.VisitorAdapter2;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.popup2.ChatNoticeHelper;
import callback.ResultCallback;
import call.CallNavigator;
import entity.CallType;
import g.NonNull;
import j6.OnItemChildClickListener;
import j6.OnItemClickListener;
import b6.BaseQuickAdapter;
import bq.EventBus;
import bq.Subscribe;
import event.VipRechargeEvent;
import app.binding.ActivityVisitorBinding;
import app.model3.BooleanFlags;
import app.model3.OrderDetail;
import app.model3.TimedFlag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VisitorActivity extends BaseMvpActivity<ActivityVisitorBinding, VisitorContract.Presenter> implements VisitorContract.View2  {
    public List<OrderDetail> newVisitors;
    public List<OrderDetail> visitors;
    public VisitorAdapter2 visitorAdapter;

    public static void start(Context mContext) {
        ActivityStarter.start(mContext, VisitorActivity.class);
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }

    @Override
    public void showVisitors(List<OrderDetail> visitors, boolean isDesc) {
        this.visitors = visitors;
        if (this.visitors == null || this.visitors.isEmpty()) {
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        visitorAdapter.setDesc(isDesc);
        visitorAdapter.t1(this.visitors);
    }


    public final void initRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        visitorAdapter = new VisitorAdapter2();
        visitorAdapter.r(R.id.fl_header, R.id.iv_visitor_video);
        // Handles child clicks on the avatar frame and the video icon, and both first check
        // visitorAdapter.isVipUser(). A non-VIP user goes to VipActivity with "4" from the avatar
        // and "3" from the video icon. For VIP users the row's productName opens the profile and
        // its thumbnailId is the target of the call check.
        visitorAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                if (view.getId() == R.id.fl_header) {
                    if (visitorAdapter.isVipUser()) {
                        PersonalInfoActivity.start(VisitorActivity.this, visitorAdapter.getItem(i).productName);
                    } else {
                        VipActivity.start(VisitorActivity.this, "4");
                    }
                } else if (view.getId() == R.id.iv_visitor_video) {
                    if (visitorAdapter.isVipUser()) {
                        checkCallPermission(visitorAdapter.getItem(i).thumbnailId, CallType.VIDEO_CHAT, visitorAdapter.getItem(i));
                    } else {
                        VipActivity.start(VisitorActivity.this, "3");
                    }
                }


            }
        });

        // A tap elsewhere on the row follows the avatar's rule: profile for VIP users, VipActivity
        // with "4" otherwise.
        visitorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (visitorAdapter.isVipUser()) {
                    PersonalInfoActivity.start(VisitorActivity.this, visitorAdapter.getItem(position).productName);
                } else {
                    VipActivity.start(VisitorActivity.this, "4");
                }
            }
        });

        binding.recyclerView.setAdapter(visitorAdapter);
    }

    /**
     * Asks HttpManager.verify whether a call of this type to thumbnailId is allowed, under the
     * loading dialog that every callback dismisses first. On success a video or voice call starts
     * with item, and any other callType starts nothing.
     */
    public final void checkCallPermission(String thumbnailId, String callType, OrderDetail item) {
        showLoadingDialog();
        HttpManager.getInstance().verify(this.toString(), thumbnailId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags booleanFlags) {
                dismissLoadingDialog();
                if (callType.equals(CallType.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(VisitorActivity.this, item);
                } else if (callType.equals(CallType.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(VisitorActivity.this, item);
                }
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                // A rejected status opens VipActivity with "3" and a pending one opens
                // DiamondsActivity. The notice below is sent for every status, including any other
                // value.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(VisitorActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(VisitorActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                // Errors only show a toast and report the code and message; no screen opens.
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
            }
        });
    }

    public final void resetState() {
    }

    public final void loadVipInfo() {
        // 先更新VIP状态然后调用接口
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag data) {
                presenter.loadVisitors(data.enabled);
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                pageStateView.showError();
                ChatRequestHelper.sendRequest("VisitorActivity", "getUserVipInfo", 1019, "code: " + errorCode + ", msg: " + errorInfo);
            }
        });
    }

    /**
     * Binds the recycler as the content view and starts in loading. Retry goes through
     * reloadVisitors, which returns the page to loading before fetching again.
     */
    public final void initRefresh() {
        pageStateView.bindContentView(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> reloadVisitors());
    }

    private void reloadVisitors() {
        pageStateView.showLoading();
        loadVipInfo();
    }


    @Override
    public ActivityVisitorBinding createBinding() {
        return ActivityVisitorBinding.inflate(getLayoutInflater());
    }
    /**
     * Delivered on the main thread, as ThreadMode.MAIN asks, so the page can reload and redraw
     * with the new VIP state after a recharge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        reloadVisitors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any member-info request still tagged with this activity, so its callback cannot
        // reach a destroyed page.
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        EventBus.f().y(this);
        // The null check covers a destroy that happens before initRecycler has built the adapter.
        if (visitorAdapter != null) {
            visitorAdapter.setReleased(true);
        }
    }
    @Override
    public boolean isImmersiveEnabled() {
        return true;
    }
    @Override
    public void initData() {
        new VisitorPresenter(this);
        newVisitors = new ArrayList<>();
        loadVipInfo();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {

        EventBus.f().t(this);
        initRefresh();
        binding.ivBack.setOnClickListener(view -> finish());
        initRecycler();
    }
}
