/*
 * Lists the members who visited the current user and gates every action on that list by VIP
 * status. Loading runs in two hops: loadUserVipInfo asks MemberInfoManager for the membership
 * flag, then passes it to the presenter's loadVisitors. The answer comes back through showVisitors
 * or onLoadFailed, which move pageStateView between loading, content, empty and error. The VIP
 * flag is stored on the adapter, and the click handlers read it back to choose between opening a
 * profile or call and sending the user to VipActivity. The toString() tag marks the membership
 * request so onDestroy can cancel it.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter4.VisitorAdapter;

import b6.f_2;

import app.binding.ActivityVisitorBinding;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.model2.ChatSession;

import event.VipRechargeEvent;

import g.o0_2;

import j6.e_2;
import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import app.model3.BooleanFlags;
import app.model3.TimedFlag;
import model.VisitorInfo;

import org.greenrobot.eventbus.ThreadMode;

import app.popup2.ChatNoticeHelper;

import app.presenter4.VisitorContract;
import app.presenter4.VisitorPresenter;

public class VisitorActivity extends BaseMvpActivity<ActivityVisitorBinding, VisitorContract.Presenter>
        implements VisitorContract.View2 {

    /**
     * Built once in initList; besides holding the rows it carries the VIP flag that both click
     * listeners consult.
     */
    public VisitorAdapter visitorAdapter;
    /**
     * Last list handed over by showVisitors; a null or empty list is kept here too.
     */
    public List<VisitorInfo> visitorList;
    public List<VisitorInfo> allVisitors;

    public static void start(Context context) {
        ActivityStarter.start(context, VisitorActivity.class);
    }

    @Override
    public void initData() {
        // The new instance is not stored in this method; loadUserVipInfo later reaches a presenter
        // through the inherited presenter field.
        new VisitorPresenter(this);
        allVisitors = new ArrayList<>();
        loadUserVipInfo();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        bq.c_2.f().t(this);
        initRefresh();
        binding.backButton.setOnClickListener(v -> finish());
        initList();
    }

    public final void clearState() {

    }

    @Override
    public ActivityVisitorBinding createBinding() {
        return ActivityVisitorBinding.inflate(getLayoutInflater());
    }

    @bq.j_2(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent vipRechargeEvent) {
        pageStateView.showLoading();
        loadUserVipInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same toString() tag as loadUserVipInfo, so a membership request still in flight
        // for this screen is cancelled.
        MemberInfoManager.getInstance().cancelRequest(this.toString());
        bq.c_2.f().y(this);
        if (visitorAdapter != null) {
            visitorAdapter.setAnimating(true);
        }
    }

    @Override
    public void showVisitors(List<VisitorInfo> visitorList, boolean isVip) {
        this.visitorList = visitorList;
        // Example: an empty list shows the empty state and leaves the adapter's VIP flag and rows
        // as they were after the previous load.
        if (visitorList != null && visitorList.size() != 0) {
            pageStateView.showContent();
            // Set before the rows so the click listeners see the flag that matches the data.
            visitorAdapter.setVip(isVip);
            visitorAdapter.t1(this.visitorList);
        } else {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void onLoadFailed() {
        pageStateView.showError();
    }

    /**
     * Shows a blocking dialog and asks the server whether a call of the given type to allowId is
     * allowed. Every outcome closes the dialog before acting. This screen only ever passes
     * VIDEO_CHAT.
     */
    public final void requestAllowCall(String allowId, final String callType, final VisitorInfo visitorChat) {
        this.showLoadingDialog();
        HttpManager.getInstance().verify(this.toString(), allowId, callType, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags data) {
                VisitorActivity.this.dismissLoadingDialog();
                if (callType.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(VisitorActivity.this, visitorChat);
                } else if (callType.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(VisitorActivity.this, visitorChat);
                }

            }

            @Override
            public void onStatus(int status) {
                VisitorActivity.this.dismissLoadingDialog();
                // These two status codes route to recharge screens; any other status is only
                // reported below.
                if (status == HttpManager.CODE_NEED_VIP) {
                    VipActivity.start(VisitorActivity.this, "3");
                } else if (status == HttpManager.CODE_NEED_DIAMONDS) {
                    DiamondsActivity.start(VisitorActivity.this);
                }

                // Runs for every status, including the two that already opened a recharge screen.
                ChatNoticeHelper.sendNotice(
                        "type:",
                        status,
                        "PersonalInfoActivity",
                        "onAllowCallFailed",
                        1007
                );

            }

            @Override
            public void onError(int code, String error) {
                VisitorActivity.this.dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);

                ChatRequestHelper.sendRequest(
                        "PersonalInfoActivity",
                        "onAllowCallError",
                        1008,
                        "code:" + code + ", msg:" + error
                );
            }
        });
    }

    public final void loadUserVipInfo() {
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag data) {
                // The membership flag decides what the presenter loads and, through showVisitors,
                // what the adapter allows.
                VisitorActivity.this.presenter.loadVisitors(data.enabled);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // No retry here; tapping the error state calls reloadData.
                VisitorActivity.this.pageStateView.showError();

                ChatRequestHelper.sendRequest(
                        "VisitorActivity",
                        "getUserVipInfo",
                        1019,
                        "code: " + errCode +
                                ", msg: " + errMsg
                );
            }
        });
    }

    private void reloadData() {
        pageStateView.showLoading();
        loadUserVipInfo();
    }

    public final void initList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        visitorAdapter = new VisitorAdapter();
        visitorAdapter.r(R.id.fl_header, R.id.iv_visitor_video);
        visitorAdapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter, @o0_2 View v, int position) {
                // Header tap: VIP users open the visitor's profile by userId, and others go to
                // VipActivity with "4". Video icon: VIP users go through requestAllowCall with the
                // row's chatId, and others go to VipActivity with "3".
                if (v.getId() == R.id.fl_header) {
                    if (visitorAdapter.getVip()) {
                        //会员查看他人信息
                        PersonalInfoActivity.start(VisitorActivity.this, visitorAdapter.getItem(position).userId);
                    } else {
                        //免费版不能查看他人信息
                        VipActivity.start(VisitorActivity.this, "4");
                    }
                } else if (v.getId() == R.id.iv_visitor_video) {
                    if (visitorAdapter.getVip()) {
                        requestAllowCall(visitorAdapter.getItem(position).chatId, ChatSession.VIDEO_CHAT, visitorAdapter.getItem(position));
                    } else {
                        VipActivity.start(VisitorActivity.this, "3");
                    }
                }
            }
        });
        visitorAdapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View v, int position) {
                // Repeats the header rule: profile for VIP users, VipActivity with "4" otherwise.
                if (visitorAdapter.getVip()) {
                    //会员查看他人信息
                    PersonalInfoActivity.start(VisitorActivity.this, visitorAdapter.getItem(position).userId);
                } else {
                    //免费版不能查看他人信息
                    VipActivity.start(VisitorActivity.this, "4");
                }
            }
        });
        binding.recyclerView.setAdapter(visitorAdapter);
    }

    public final void initRefresh() {
        // Ties the page-state view to the list, starts in loading, and makes its refresh click
        // rerun the membership-then-visitors load.
        pageStateView.bindRecyclerView(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::reloadData);
    }
}
