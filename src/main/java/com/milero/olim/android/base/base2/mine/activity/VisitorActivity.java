/*
 * Shows the list of visitors to the current user's profile. Loading takes two steps. First,
 * loadVipInfo asks MemberInfoManager for the membership state. On success, the presenter fetches
 * visitors with that flag and answers through onVisitorListLoaded or onVisitorListError, which
 * move pageStateView between loading, content, empty and error. A VipRechargeEvent, or a tap on
 * the error page's refresh, restarts the same chain. The adapter's round-avatar flag is set from
 * the load result and decides whether a tap opens a profile or a call check, or sends the user to
 * VipActivity instead. Requests are tagged with toString(), so onDestroy can cancel the membership
 * request under that same tag.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter.VisitorAdapter2;
import call.CallNavigator;
import callback.ResultCallback;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import databinding.ActivityVisitorBinding;
import app.model2.ChatSession;
import event.VipRechargeEvent;
import app.model3.BooleanFlags;
import app.model3.OrderDetail;
import app.model3.TimedFlag;
import app.account2.VisitorContract;
import app.account2.VisitorPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 访客页面
 */
public class VisitorActivity extends BaseMvpActivity<ActivityVisitorBinding, VisitorContract.VisitorPresenterContract> implements VisitorContract.VisitorView {

    public VisitorAdapter2 adapter;
    /**
     * Replaced on each successful load, including when the result is null or empty.
     */
    public List<OrderDetail> visitors;//请求成功，始终保存最新

    public List<OrderDetail> visitorCache;

    @Override
    public ActivityVisitorBinding createBinding() {
        return ActivityVisitorBinding.inflate(getLayoutInflater());
    }

    /**
     * Runs on the main thread because it touches pageStateView; events arrive only while
     * registered, between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        pageStateView.showLoading();
        loadVipInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels by the same toString() tag that loadVipInfo passes, so a late membership reply
        // does not reach this finished page.
        MemberInfoManager.getInstance().cancel(toString());
        EventBus.getDefault().unregister(this);

        if (adapter != null) {
            adapter.setAnimationStopped(true);
        }
    }

    @Override
    public void initData() {
        // Must exist before loadVipInfo runs, because its success callback calls
        // presenter.fetchVisitors.
        new VisitorPresenter(this);

        visitorCache = new ArrayList<>();

        loadVipInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        initRefresh();

        binding.ivBack.setOnClickListener(v -> onBackClick(v));
        initAdapter();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void initRefresh() {
        // Binds the recycler as the content view, so showLoading, showEmpty and showError swap it
        // out; the refresh click reruns the whole load chain.
        pageStateView.bindContentView(binding.rvVisitor);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(this::reloadData);
    }

    private void reloadData() {
        pageStateView.showLoading();
        loadVipInfo();
    }

    public final void initAdapter() {
        binding.rvVisitor.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisitorAdapter2();
        // Child clicks fire only for the ids registered here; taps elsewhere in a row go to the
        // item click listener below.
        adapter.addChildClickViewIds(R.id.fl_header, R.id.iv_visitor_video);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                if (view.getId() == R.id.fl_header) {//头像
                    // getRoundAvatar reflects the isSVipCharged value from the last successful
                    // load; when it is false, the user is routed to VipActivity instead of the
                    // profile or the call.
                    if (adapter.getRoundAvatar()) {
                        PersonalInfoActivity.start(VisitorActivity.this, adapter.getItem(position).productName);
                    } else {
                        VipActivity.start(VisitorActivity.this, "4");
                    }
                } else if (view.getId() == R.id.iv_visitor_video) {//视频通话
                    if (adapter.getRoundAvatar()) {
                        checkAllowCall(adapter.getItem(position).thumbnailId, ChatSession.VIDEO_CHAT, adapter.getItem(position));
                    } else {
                        VipActivity.start(VisitorActivity.this, "3");
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                if (adapter.getRoundAvatar()) {
                    PersonalInfoActivity.start(VisitorActivity.this, adapter.getItem(position).productName);
                } else {
                    VipActivity.start(VisitorActivity.this, "4");
                }
            }
        });
        binding.rvVisitor.setAdapter(adapter);
    }

    /**
     * 通话权限检测
     */
    public final void checkAllowCall(final String uId, final String type, final OrderDetail visitor){
        // The loading dialog is dismissed in each of the three callbacks, so every outcome of
        // verify closes it.
        showLoadingDialog();
        HttpManager.getInstance().verify(toString(), uId, type, new HttpManager.VerifyCallback(){
            @Override
            public void onSuccess(BooleanFlags flags) {

                dismissLoadingDialog();
                // type is compared against both chat kinds; any other value only dismisses the
                // dialog.
                if (type.equals(ChatSession.VIDEO_CHAT)) {
                    CallNavigator.startVideoCall(VisitorActivity.this, visitor);
                } else if (type.equals(ChatSession.VOICE_CHAT)) {
                    CallNavigator.startVoiceCall(VisitorActivity.this, visitor);
                }
            }

            @Override
            public void onStatus(int status) {
                dismissLoadingDialog();
                // A rejected status opens VipActivity and a pending one opens DiamondsActivity;
                // any other status opens nothing, yet every status is still reported below.
                if (status == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(VisitorActivity.this, "3");
                } else if(status == HttpManager.STATUS_PENDING){
                    DiamondsActivity.start(VisitorActivity.this);
                }
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallFailed", 1007, "type:" + status);
            }

            @Override
            public void onError(int status, String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(R.string.check_allow_call_error);

                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + status + ", msg:" + msg);
            }
        });
    }

    public final void loadVipInfo(){
        MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
            @Override
            public void onSuccess(TimedFlag data) {
                // The membership flag is handed to the presenter; when this lookup fails, the
                // visitor list is never requested.
                presenter.fetchVisitors(data.enabled);
            }

            @Override
            public void onFailure(int code, String msg) {
                pageStateView.showError();
                ChatRequestHelper.sendRequest("VisitorActivity", "getUserVipInfo", 1019, "code: " + code + ", msg: " + msg);
            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    public static void start(Context context) {
        ActivityStarter.start(context, VisitorActivity.class);
    }

    @Override
    public void onVisitorListError() {
        pageStateView.showError();
    }

    @Override
    public void onVisitorListLoaded(List<OrderDetail> visitorList, boolean isSVipCharged) {
        visitors = visitorList;
        // An empty result leaves the adapter and its round-avatar flag untouched and only shows
        // the empty page.
        if (visitorList == null || visitorList.size() == 0) {
            pageStateView.showEmpty();
        } else {
            pageStateView.showContent();
            // Set before the list is handed to the adapter, so the new rows are built with the
            // current membership state.
            adapter.setRoundAvatar(isSVipCharged);
            adapter.t1(visitors);
        }
    }

    public final void initEmptyView() {}
}
