/*
 * Shows the visitors list for the current user, with taps that either open a visitor's profile or
 * start a video call. initView registers for EventBus events and sets up the page-state view and
 * the list, and initData then calls loadVipInfo. That method fetches member info and passes its
 * enabled flag to presenter.loadVisitors, and the view methods showVisitors and showError render
 * the outcome. The VIP flag is stored on the adapter as its circle-avatar state, and every click
 * handler reads it back. Users without it are sent to VipActivity instead. A VipRechargeEvent
 * repeats the load, and onDestroy cancels requests tagged with this.toString().
 */
package com.milero.olim.android.base.base3.mine.activity;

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
import com.milero.olim.android.base.base3.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import app.adapter.VisitorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.VisitorContract;
import app.presenter2.VisitorPresenterImpl;

import app.popup2.ChatNoticeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.call.CallNavigator;
import callback.ResultCallback;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.binding.ActivityVisitorBinding;

import app.event.VipRechargeEvent;

import app.model2.ChatSession;

import app.model3.BooleanFlags;
import app.model3.OrderDetail;
import app.model3.TimedFlag;

/**
 * 访客记录界面
 */
public class VisitorActivity extends BaseMvpActivity<ActivityVisitorBinding, VisitorContract.VisitorPresenter>
		implements VisitorContract.VisitorView{
	
	/**
	 * Created in initRecycler; its isCircleAvatar flag is the VIP gate that every click handler
	 * checks.
	 */
	public VisitorAdapter adapter;
	public List<OrderDetail> cachedVisitors;
	/**
	 * The last list handed to showVisitors, stored even when it is null or empty.
	 */
	public List<OrderDetail> visitors;
	
	public static void start(Context context) {
		ActivityStarter.start(context, VisitorActivity.class);
	}
	
	/**
	 * Refresh taps go through refreshData, which reloads VIP info before the visitors.
	 */
	public final void initRefresh() {
		pageStateView.setRecyclerView(binding.rvVisitors);
		pageStateView.showLoading();
		pageStateView.setOnClickRefreshListener(() -> refreshData());
	}
	
	@Override
	public void showError() {
		pageStateView.showError();
	}
	
	@Override
	public void showVisitors(List<OrderDetail> visitors, boolean isVipUser) {
		// A null or empty list shows the empty state and returns before touching the adapter, so
		// the adapter keeps whatever rows it had.
		this.visitors = visitors;
		
		if (visitors == null || visitors.size() == 0) {
			pageStateView.showEmpty();
			return;
		}
		pageStateView.showContent();
		// The VIP flag is set before the rows so that clicks on the new rows see the current
		// status.
		adapter.setCircleAvatar(isVipUser);
		adapter.t1(this.visitors);
	}
	
	public final void initRecycler() {
		binding.rvVisitors.setLayoutManager(new LinearLayoutManager(this));
		adapter = new VisitorAdapter();
		// Registers the header and the video icon as child-click targets handled by the listener
		// below.
		adapter.r(R.id.fl_header, R.id.iv_visitor_video);
		adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
				// Header taps mirror whole-row taps: VIP users open the profile keyed by
				// productName, and others go to VipActivity with source "4".
				if (view.getId() == R.id.fl_header) {
					if (VisitorActivity.this.adapter.isCircleAvatar()) {
						PersonalInfoActivity.start(VisitorActivity.this, VisitorActivity.this.adapter.getItem(position).productName
						);
					}else {
						VipActivity.startWithSource(VisitorActivity.this, "4");
					}
				} else if (view.getId() == R.id.iv_visitor_video) {
					if (VisitorActivity.this.adapter.isCircleAvatar()) {
						// thumbnailId is the call target, and the whole item goes along for the
						// call screen.
						checkCallPermission(VisitorActivity.this.adapter.getItem(position).thumbnailId, ChatSession.VIDEO_CHAT,VisitorActivity.this.adapter.getItem(position));
					} else {
						// The video icon uses source "3", while header and row taps use "4".
						VipActivity.startWithSource(VisitorActivity.this, "3");
					}
				}
			}
		});
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
				if (VisitorActivity.this.adapter.isCircleAvatar()) {
					PersonalInfoActivity.start(VisitorActivity.this, VisitorActivity.this.adapter.getItem(position).productName
					);
				} else {
					VipActivity.startWithSource(VisitorActivity.this, "4");
				}
			}
		});
		
		binding.rvVisitors.setAdapter(adapter);
	}

	
	private void refreshData() {
		pageStateView.showLoading();
		loadVipInfo();
	}
	
	/**
	 * Every callback dismisses the loading dialog first. A success starts a call only for
	 * VIDEO_CHAT or VOICE_CHAT, so any other chatType ends with just the dialog closed.
	 */
	public final void checkCallPermission(String targetId, final String chatType,final OrderDetail visitors) {
		showLoadingDialog();
		HttpManager.getInstance().verify(this.toString(), targetId, chatType,
				new HttpManager.VerifyCallback() {
					@Override
					public void onSuccess(BooleanFlags result) {
						dismissLoadingDialog();
						if (chatType.equals(ChatSession.VIDEO_CHAT)) {
							CallNavigator.startVideoCall(VisitorActivity.this,visitors);
						} else if (chatType.equals(ChatSession.VOICE_CHAT)) {
							CallNavigator.startVoiceCall(VisitorActivity.this,visitors);
						}
					}
					
					@Override
					public void onStatus(int httpStatus) {
						dismissLoadingDialog();
						// A rejected status routes to VipActivity and a pending one to
						// DiamondsActivity. Every status, including any others, is then reported
						// with code 1008.
						if (httpStatus == HttpManager.STATUS_REJECTED) {
							VipActivity.startWithSource(VisitorActivity.this, "3");
						} else if (httpStatus == HttpManager.STATUS_PENDING) {
							DiamondsActivity.start(VisitorActivity.this);
						}
						ChatNoticeHelper.sendNotice("type:", httpStatus, "PersonalInfoActivity", "onAllowCallFailed", 1007);
					}
					
					@Override
					public void onError(int errorCode, String errorMsg) {
						dismissLoadingDialog();
						ToastUtils.showToast(R.string.check_allow_call_error);
						ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + errorCode + ", msg:" + errorMsg);
					}
				}
		
		);
	}
	
	public final void loadVipInfo() {
		// The tag this.toString() matches the cancelRequests call in onDestroy, so a reply after
		// destruction is dropped.
		MemberInfoManager.getInstance().requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
			@Override
			public void onSuccess(TimedFlag timedFlag) {
				// presenter must already exist here, which initData guarantees by constructing it
				// before calling this method.
				presenter.loadVisitors(timedFlag.enabled);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				pageStateView.showError();
				ChatRequestHelper.sendRequest("VisitorActivity", "getUserVipInfo", 1019, "code: " + errorCode + ", msg: " + errorMsg);
				
			}
		});
	}
	
	/**
	 * A recharge can change VIP status, so the list reloads with the loading state shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getVipEvent(VipRechargeEvent event) {
		pageStateView.showLoading();
		loadVipInfo();
	}
	
	@Override
	public boolean usePageStateView() {
		return true;
	}
	
	@Override
	public ActivityVisitorBinding createBinding() {
		return ActivityVisitorBinding.inflate(getLayoutInflater());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MemberInfoManager.getInstance().cancelRequests(this.toString());
		// This balances the register call in initView.
		EventBus.getDefault().unregister(this);
		// Null check because initRecycler may not have run.
		if (adapter != null) {
			adapter.setAnimating(true);
		}
	}
	
	@Override
	public void initData() {
		// Constructed before loadVipInfo, whose success path calls presenter.loadVisitors.
		new VisitorPresenterImpl(this);
		cachedVisitors = new ArrayList<>();
		loadVipInfo();
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		initRefresh();
		binding.ivBack.setOnClickListener(v -> finish());
		initRecycler();
	}

}
