/*
 * Shows the users who visited the current user's profile, with access to each entry depending on
 * membership status. Loading starts by requesting member info and passing the returned VIP status
 * to the presenter's getVisitorList; the outcome arrives through showVisitors or showLoadError,
 * which switch the page-state view between loading, empty, content and error. The adapter's
 * circle-avatar flag, set from that VIP status, decides whether a tap opens a profile or starts a
 * call, or sends the user to the VIP screen instead. A VIP recharge event and the error page's
 * refresh button both rerun the whole chain. Requests are tagged with this activity's toString()
 * so onDestroy can cancel them.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter2.VisitorAdapter;

import annotation.NonNull;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import databinding.VisitorBinding;

import event.VipRechargeEvent;

import eventbus.EventBus;
import eventbus.Subscribe;

import app.popup2.ChatNoticeHelper;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemChildClickListener;
import listener.OnItemClickListener;

import app.model3.BooleanFlags;
import model.VipStatusResult;
import model.VisitorInfo;

import org.greenrobot.eventbus.ThreadMode;

import params.CallType;

import quickadapter.BaseQuickAdapter;

import app.account.mvp.VisitorListContract;
import app.account.mvp.VisitorListPresenter;

public class VisitorActivity extends BaseMvpActivity<VisitorBinding, VisitorListContract.Presenter> implements VisitorListContract.View {


    /**
     * Its isCircleAvatar flag doubles as the VIP gate read by every click handler below.
     */
    public VisitorAdapter adapter;
    public List<VisitorInfo> visitors;
    public List<VisitorInfo> cachedVisitors;



    public static void start(Context context) {
        ActivityStarter.start(context, VisitorActivity.class);
    }

    @Override
    public VisitorBinding createBinding() {
        return VisitorBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new VisitorListPresenter(this);
        cachedVisitors = new ArrayList<>();
        loadVipInfo();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Needed for getVipEvent to receive recharge events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        // 初始化 刷新页面
        initRefreshView();
        binding.ivBack.setOnClickListener(v -> onBackClicked(v));
        initRecyclerView();
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    public final void initRefreshView() {
        // Ties the page-state view to the recycler so loading, error and empty states replace the
        // list. The refresh listener reruns loadVipInfo from scratch.
        pageStateView.bindContentView(binding.rvVisitor);
        pageStateView.showLoading();
        pageStateView.setOnClickRefreshListener(() -> refreshPage());
    }

    private void refreshPage() {
        pageStateView.showLoading();
        loadVipInfo();
    }

    /**
     * Runs on the main thread because refreshPage touches the page-state view; reloading member
     * info lets a fresh purchase unlock the list without reopening the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVipEvent(VipRechargeEvent event) {
        refreshPage();
    }

    public final void loadVipInfo() {
        // The toString() tag is the key onDestroy passes to cancel, so a late reply cannot reach a
        // destroyed screen.
        MemberInfoManager.getInstance().requestMemberInfo(this.toString(),new ResultCallback<VipStatusResult>() {
            @Override
            public void onSuccess(VipStatusResult vipStatusResult) {
                // 获取访客列表
                presenter.getVisitorList(vipStatusResult.vipStatus);
            }

            @Override
            public void onFailure(int errCode, String errInfo) {
                // 显示错误页面
                pageStateView.showError();
                // Reports the failure with code 1019 plus the server's error code and message.
                ChatRequestHelper.sendRequest("VisitorActivity", "getUserVipInfo", 1019, "code: " + errCode + ", msg: " + errInfo);
            }
        });
    }

    public final void initRecyclerView() {
        binding.rvVisitor.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VisitorAdapter();
        adapter.r(R.id.fl_header, R.id.iv_visitor_video);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Both child targets follow the same rule: with the VIP flag set, the header opens
                // the profile and the video icon runs the call check; otherwise both open
                // VipActivity, with "4" for the header and "3" for the video icon.
                if(view.getId() == R.id.fl_header){
                    if(adapter.isCircleAvatar()){
                        PersonalInfoActivity.start(VisitorActivity.this, adapter.getItem(i).userId);
                    }else{
                        // 去开通VIP
                        VipActivity.start(VisitorActivity.this, "4");
                    }
                }else if(view.getId() == R.id.iv_visitor_video){
                    if(adapter.isCircleAvatar()){
                        // The imId is what gets verified, while the whole item is passed on so the
                        // call screen has the visitor's data.
                        checkAllowCall(adapter.getItem(i).imId, CallType.VIDEO_CHAT, adapter.getItem(i));
                    }else{
                        // 去开通VIP
                        VipActivity.start(VisitorActivity.this, "3");
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap on the row body behaves like a tap on the header.
                if(VisitorActivity.this.adapter.isCircleAvatar()){
                    PersonalInfoActivity.start(VisitorActivity.this, VisitorActivity.this.adapter.getItem(position).userId);
                }else{
                    // 去开通VIP
                    VipActivity.start(VisitorActivity.this, "4");
                }
            }
        });
        binding.rvVisitor.setAdapter(adapter);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Every callback dismisses the loading dialog first, so it never stays up whatever the result.
     * On success, type picks a video or a voice call, and any other type does nothing. A rejected
     * status opens VipActivity with "3", a pending status opens DiamondsActivity, and every status
     * code is reported.
     */
    public final void checkAllowCall(final String userId, final String type, final VisitorInfo item) {
        // 弹出加载弹框
        showLoadingDialog();

        HttpManager.getInstance().verify(VisitorActivity.this.toString(), userId, type, new HttpManager.VerifyCallback() {
            @Override
            public void onSuccess(BooleanFlags booleanFlags) {
                // 关闭加载弹框
                dismissLoadingDialog();

                // 跳到发起页面，发起通话
                if(type.equals(CallType.VIDEO_CHAT)){
                    CallNavigator.startVideoCall(VisitorActivity.this, item);
                }else if(type.equals(CallType.VOICE_CHAT)){
                    CallNavigator.startVoiceCall(VisitorActivity.this, item);
                }
            }

            @Override
            public void onStatus(int statusCode) {
                // 关闭加载弹框
                dismissLoadingDialog();

                if (statusCode == HttpManager.STATUS_REJECTED) {
                    VipActivity.start(VisitorActivity.this, "3");

                } else if (statusCode == HttpManager.STATUS_PENDING) {
                    DiamondsActivity.start(VisitorActivity.this);
                }

                ChatNoticeHelper.sendNotice("type:", statusCode, "PersonalInfoActivity", "onAllowCallFailed", 1007);
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // 关闭加载弹框
                dismissLoadingDialog();

                ToastUtils.showToast(R.string.check_allow_call_error);
                ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + errCode + ", msg:" + errInfo);
            }
        });
    }

    @Override
    public void showVisitors(List<VisitorInfo> visitors, boolean isVip) {
        // Stored even when null or empty, before the empty check.
        this.visitors = visitors;
        // On null or empty input the adapter is not touched, so its VIP flag keeps its previous
        // value.
        if(visitors == null ||visitors.size() == 0){
            pageStateView.showEmpty();
            return;
        }
        pageStateView.showContent();
        // Set before the list reaches the adapter so that rows and click handlers use the current
        // membership state.
        adapter.setCircleAvatar(isVip);

        adapter.t1(this.visitors);
    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
    }



    public final void reserved() {}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This cancels the in-flight member-info and call-permission requests so their callbacks
        // do not touch a destroyed screen.
        MemberInfoManager.getInstance().cancel(this.toString());
        // Uses the same toString() tag that checkAllowCall registered under.
        HttpManager.getInstance().removeListeners(this.toString());
        EventBus.getDefault().unregister(this);

        // The adapter is null if the screen is destroyed before initRecyclerView runs.
        if(adapter != null){
            adapter.setStopped(true);
        }
    }
}
