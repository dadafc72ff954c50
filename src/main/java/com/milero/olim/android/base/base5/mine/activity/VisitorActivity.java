/*
 * Lists visitors for the current user and decides per row what a tap does. initData creates the
 * presenter and calls loadVipInfo, whose member-info result passes its enabled flag to
 * presenter.loadVisitors. The list and a boolean come back through showVisitors, and that boolean,
 * stored in the adapter, chooses between opening a profile or call and opening VipActivity. A
 * VipRechargeEvent or the page-state refresh button repeats the same chain. Member-info requests
 * carry toString() as a tag so onDestroy can cancel them.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import b6.f_2;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import databinding.VisitorBinding;

import app.model2.ChatSession;

import event.VipRechargeEvent;

import g.o0_2;

import j6.e_2;
import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import app.model3.BooleanFlags;
import app.model3.OrderDetail;
import app.model3.TimedFlag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.popup2.ChatNoticeHelper;

import app.presenter6.VisitorContract;
import app.presenter6.VisitorPresenter;

import visitorlist.VisitorAdapter;

public class VisitorActivity extends BaseMvpActivity<VisitorBinding, VisitorContract.Presenter> implements VisitorContract.View {

    /**
     * Last list handed to showVisitors; it is kept even when null or empty.
     */
    public List<OrderDetail> visitors;
    public VisitorAdapter adapter;

    public List<OrderDetail> pendingVisitors;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so getVipEvent only runs while the
        // activity is alive.
        EventBus.getDefault().register(this);
        initRefresh();
        binding.ivBack.setOnClickListener(v -> finish());
        initAdapter();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    /**
     * Covers the recycler view with the loading state until showVisitors, showLoadError or a
     * member-info failure replaces it. The refresh button goes through refreshData, which restarts
     * from loadVipInfo rather than calling the presenter directly.
     */
    public final void initRefresh() {
        pageStateView.attach(binding.recyclerView);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> {
            refreshData();
        });
    }

    private void refreshData() {
        pageStateView.showLoading();
        loadVipInfo();
    }

    /**
     * A null or empty list shows the empty state and returns without touching the adapter.
     * Otherwise the flag is set on the adapter before the list, so the click handlers, which read
     * adapter.isRounded(), see the value from the same result.
     */
    @Override
    public void showVisitors(List<OrderDetail> visitors, boolean isRounded) {
        this.visitors = visitors;
        if (visitors == null || visitors.size() == 0) {
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        adapter.setRounded(isRounded);
        adapter.t1(this.visitors);
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }

    public final void initAdapter() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new VisitorAdapter();
        // These are the two child view IDs the first click handler below tells apart; any other ID
        // reaching it does nothing.
        adapter.r(R.id.fl_header, R.id.iv_visitor_video);
        adapter.g(new e_2() {
            @Override
            public void a(@o0_2 f_2 adapter1, @o0_2 View view, int position) {
                // Header tap: with the flag on, opens the profile for the row's productName; with
                // it off, opens VipActivity with "4". The video icon splits the same way, either
                // starting the video-chat check with the row's thumbnailId or opening VipActivity
                // with "3".
                if (view.getId() == R.id.fl_header) {
                    if (adapter.isRounded()) {
                        PersonalInfoActivity.start(VisitorActivity.this, adapter.getItem(position).productName);
                    } else {
                        VipActivity.start(VisitorActivity.this, "4");
                    }
                } else if (view.getId() == R.id.iv_visitor_video) {
                    if (adapter.isRounded()) {
                        String imId = adapter.getItem(position).thumbnailId;
                        checkCallPermission(imId, ChatSession.VIDEO_CHAT, adapter.getItem(position));
                    } else {
                        VipActivity.start(VisitorActivity.this, "3");
                    }
                }
            }
        });
        // This second handler repeats exactly the header branch above for the position it is
        // given, so a row tap and a header tap lead to the same screen.
        adapter.e(new g_2() {
            @Override
            public void B1(@o0_2 f_2<?, ?> adapter1, @o0_2 View view, int position) {
                if (adapter.isRounded()) {
                    PersonalInfoActivity.start(VisitorActivity.this, adapter.getItem(position).productName);
                } else {
                    VipActivity.start(VisitorActivity.this, "4");
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);

    }

    @Override
    public VisitorBinding createBinding() {
        return VisitorBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, VisitorActivity.class);
    }

    /**
     * Delivered on the main thread; shows the loading state and requests member info again so the
     * list is rebuilt with a fresh flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        loadVipInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same toString() tag that loadVipInfo passes with its request.
        MemberInfoManager.getInstance().cancelRequest(toString());
        EventBus.getDefault().unregister(this);
        if (adapter != null) adapter.setAnimationStopped(true);
    }

    @Override
    public void initData() {
        // Created before loadVipInfo because the member-info success callback calls
        // presenter.loadVisitors.
        new VisitorPresenter(this);
        pendingVisitors = new ArrayList<>();
        loadVipInfo();
    }

    /**
     * Each of the three callbacks dismisses the loading dialog first. On success the type picks a
     * video or voice call; any other type only closes the dialog. On a status result,
     * STATUS_REJECTED opens VipActivity with "3" and STATUS_PENDING opens DiamondsActivity, and
     * every status, including others, is then reported. An error shows a toast and reports the
     * code and message.
     */
    public final void checkCallPermission(String imId, String type, OrderDetail userDetail) {
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), imId, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags userRoomInfo) {
                dismissLoadingDialog();
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(VisitorActivity.this, userDetail);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(VisitorActivity.this, userDetail);
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008,
                        "code:" + code + ", msg:" + msg);
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(VisitorActivity.this, "3");
                } else if (status == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(VisitorActivity.this);
                }
                ChatNoticeHelper.sendNotice("type:", status, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }
        });
    }

    public final void loadVipInfo() {
        // The success value's enabled field is all the presenter receives. A failure shows the
        // error state, whose refresh button retries, and reports the code and message.
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag userRoomInfo) {
                presenter.loadVisitors(userRoomInfo.enabled);
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                pageStateView.showError();
                ChatRequestHelper.sendRequest("VisitorActivity", "getUserVipInfo", 1019,
                        "code: " + resultCode + ", msg: " + resultMsg);
            }
        });
    }

    public final void noop() {}
}
