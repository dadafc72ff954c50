/*
 * Shows a two-column grid of users from the "followers" search, with pull-to-refresh and load-more
 * paging, and lets the user greet, message, voice-call or video-call each entry. onViewCreated
 * wires the adapter and listeners and first runs loadMemberStatus. The list is not requested
 * there: the membership check must succeed first, then it sets the member flag on the adapter and
 * calls k0 on the refresh layout. List requests go through the presenter with an action string,
 * "refresh" or "loadMore", and the results return to onSearchResult or onSearchMessage keyed by
 * that same string. The shared page counter is reset to 1 on every refresh. Bus events keep the
 * grid in step with greetings, recharges and relation changes.
 */
package com.milero.olim.android.base.base1.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.personal.adapter.AnchorListAdapter;
import annotation.NonNull;
import annotation.Nullable;
import app.binding.HomeRelationBinding;
import call.CallNavigator;
import callback.ResultCallback;
import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;
import dialog.LoadingDialog;
import app.model2.ChatSession;
import event.HiEvent;
import event.RelationChangedEvent;
import event.VipRechargeEvent;
import eventbus.EventBus;
import eventbus.Subscribe;
import format.MessageFormatter;
import im.ImHelper;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;
import app.base.mvp.BasePresenterFragment;
import app.popup2.ChatNoticeHelper;
import org.greenrobot.eventbus.ThreadMode;
import quickadapter.BaseQuickAdapter;
import refresh.RefreshLayout;
import refreshlistener.RefreshLoadMoreListener;
import app.chatroom.SearchContract;
import app.chatroom.SearchPresenterImpl;

public class HomeRelationFragment extends BasePresenterFragment<HomeRelationBinding, SearchContract.SearchPresenter>
		implements SearchContract.SearchView, RefreshLoadMoreListener {

	/**
	 * Holds ProductDetail rows; rows are matched against user ids through their name field.
	 */
	public AnchorListAdapter adapter;
	/**
	 * Its state is switched to DAYMONDS_NB or ANCHOR_BUSY when a call check or a greeting is
	 * refused.
	 */
	public LoadingDialog callHelper;
	/**
	 * Next page to request: set back to 1 by every refresh path, and advanced only in
	 * onSearchResult after a non-empty batch.
	 */
	public int page = 1;
	public final int pageSize = 30;

	@Override
	public void onViewCreated(Bundle arguments, View parent) {
		if (!EventBus.f().m(this)) {
			EventBus.f().t(this);
		}
		// requestRelationList dereferences presenter, so this must run before any refresh or
		// load-more can fire.
		setPresenter(new SearchPresenterImpl(this));
		GridLayoutManager layoutManager = new GridLayoutManager(context,2);
		binding.rvRelation.setLayoutManager(layoutManager);
		adapter = new AnchorListAdapter(this);
		binding.rvRelation.setAdapter(adapter);
		adapter.b1(R.layout.empty_relation);
		// These four ids are the same ones onItemChildClick branches on.
		adapter.r(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
		adapter.g(this::onItemChildClick);
		adapter.e(this::onItemClick);
		callHelper = new LoadingDialog(getActivity());
		binding.refreshLayout.g(this);
		// Retry restarts from the membership check, not from the list request, so a failed check
		// is retried too.
		binding.networkLayout.retryView.setOnClickListener(this::onRefreshClick);
		loadMemberStatus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getHiEvent(HiEvent event){
		if (adapter!=null){
			for (int i = 0 ;i<adapter.getData().size();i++){
				if (adapter.getItem(i).name.equals(event.userId)){
					adapter.getItem(i).selected = true;
					adapter.notifyItemChanged(i,"sayHi");
				}
			}
		}
	}

	@Override
	public void onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
		binding =  HomeRelationBinding.inflateWithParent(inflater,container,false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Requests are sent with toString() as their tag, so cancelling with the same string
		// targets this fragment's pending member and HTTP calls.
		MemberInfoManager.getInstance().cancel(toString());
		HttpManager.getInstance().cancel(toString());
	}

	@Override
	public void onDestroy() {
		EventBus.f().y(this);
		super.onDestroy();
	}

	private void onRefreshClick(View view) {
		loadMemberStatus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getVipEvent(VipRechargeEvent event) {
		binding.loadLayout.loadingView.setVisibility(View.VISIBLE);
		MemberInfoManager.getInstance().checkMember(toString(), new ResultCallback<TimedFlag>() {
			@Override
			public void onSuccess(TimedFlag result) {
				binding.loadLayout.loadingView.setVisibility(View.GONE);
				if (adapter!=null){
					adapter.setMember(result.enabled);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				binding.loadLayout.loadingView.setVisibility(View.GONE);
				ChatRequestHelper.sendRequest("HomeRelatingFragment","getVipAfterRecharge",1019,msg);
			}
		});
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getRelationEvent(RelationChangedEvent event) {
		page = 1;
		requestRelationList(page, pageSize,"refresh");
	}
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		// page already points one past the last non-empty batch, so nothing is incremented here.
		requestRelationList(page, pageSize,"loadMore");
	}

	/**
	 * The page parameter shadows the field; where comes back as the action that routes the result.
	 */
	public final void requestRelationList(int page, int pageSize,String where) {
		presenter.search(page, pageSize,"followers",where);
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		page = 1;
		requestRelationList(page, pageSize,"refresh");
	}

	@Override
	public void onSearchResult(PagedListState model) {
		// A null item list returns before any view or page change; only the indicator is finished.
		if (model.items == null) {
			if (model.action.equals("refresh")){
				binding.refreshLayout.V0();
			}else if (model.action.equals("loadMore")){
				binding.refreshLayout.S0();
			}
			return;
		}
		// A non-null list, even an empty one, shows the grid and hides the retry view.
		binding.rvRelation.setVisibility(View.VISIBLE);
		binding.networkLayout.retryView.setVisibility(View.GONE);
		// Example: page 1, a refresh returns 30 items, so page becomes 2 and the next load-more
		// asks for page 2. An empty batch leaves page unchanged, so a later load-more asks for the
		// same page again.
		if (model.items.size() > 0) {
			page += 1;
		}
		// Actions other than "refresh" or "loadMore" get only the visibility changes above.
		if (model.action.equals("refresh")){
			binding.refreshLayout.V0();
			adapter.t1(model.items);
		}else if (model.action.equals("loadMore")){
			binding.refreshLayout.S0();
			adapter.w(model.items);
		}
	}

	@Override
	public void onSearchMessage(String action,int code, String message) {
		if (action.equals("refresh")){
			binding.refreshLayout.W0(false);
			binding.networkLayout.retryView.setVisibility(View.VISIBLE);
			binding.rvRelation.setVisibility(View.GONE);
		}else if (action.equals("loadMore")){
			binding.refreshLayout.S0();
			binding.networkLayout.retryView.setVisibility(View.GONE);
			binding.rvRelation.setVisibility(View.VISIBLE);
		}
		ChatRequestHelper.sendRequest("HomeRelationFragment","getRelationList",1017,MessageFormatter.format("code: ", code, ", msg: ", message));
	}

	/**
	 * Success shows the refresh layout and hides retry. Failure hides the whole refresh layout, so
	 * retry is the only way on, and the error is logged with code 1019.
	 */
	public final void loadMemberStatus() {
		binding.loadLayout.loadingView.setVisibility(View.VISIBLE);
		MemberInfoManager.getInstance().checkMember(toString(), new ResultCallback<TimedFlag>() {
			@Override
			public void onSuccess(TimedFlag result) {
				binding.loadLayout.loadingView.setVisibility(View.GONE);
				binding.refreshLayout.setVisibility(View.VISIBLE);
				binding.networkLayout.retryView.setVisibility(View.GONE);
				// adapter is created in onViewCreated before this method first runs there, so it
				// is set by the time the callback arrives.
				adapter.setMember(result.enabled);
				binding.refreshLayout.k0();
			}

			@Override
			public void onFailure(int code, String msg) {
				binding.loadLayout.loadingView.setVisibility(View.GONE);
				binding.networkLayout.retryView.setVisibility(View.VISIBLE);
				binding.refreshLayout.setVisibility(View.GONE);
				FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), msg, "HomeRelationFragment", "isMember", 1019);
			}
		});
	}

	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Reads the row from the field adapter, not the callback parameter, and opens the profile
		// by the row's name.
		PersonalInfoActivity.start(getContext(), this.adapter.getItem(position).name);
	}
	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		if (view.getId() == R.id.iv_hi) {
			sayHi(this.adapter.getItem(position));
		} else if (view.getId() == R.id.iv_msg) {
			TalkActivity.start(getContext(), this.adapter.getItem(position));
		} else if (view.getId() == R.id.iv_audio) {
			startCallRequest(this.adapter.getItem(position), ChatSession.VOICE_CHAT);
		} else if (view.getId() == R.id.iv_video) {
			startCallRequest(this.adapter.getItem(position), ChatSession.VIDEO_CHAT);
		}
	}

	/**
	 * profile.thumbnailId is what checkAllowCall is given for the user. chatType selects video or
	 * voice both in the check and in the call that follows. Each callback dismisses the loading
	 * indicator before doing anything else.
	 */
	public final void startCallRequest(final ProductDetail profile, final String chatType) {
		showLoading();
		HttpManager.getInstance().checkAllowCall(toString(), profile.thumbnailId, chatType, new HttpManager.VerifyCallback() {
			@Override
			public void onSuccess(BooleanFlags flags) {
				dismissLoading();
				if (chatType.equals(ChatSession.VIDEO_CHAT)) {
					CallNavigator.startVideoCall(getActivity(), profile);
				} else if (chatType.equals(ChatSession.VOICE_CHAT)) {
					CallNavigator.startVoiceCall( getActivity(), profile);
				}
			}

			@Override
			public void onStatus(int status) {
				dismissLoading();
				// Only these two statuses change the dialog state; every status, including others,
				// is logged with code 1007.
				if (status == HttpManager.STATUS_REJECTED) {
					callHelper.setState(LoadingDialog.DAYMONDS_NB);
				} else if (status == HttpManager.STATUS_PENDING) {
					callHelper.setState(LoadingDialog.ANCHOR_BUSY);
				}
				ChatNoticeHelper.sendNotice("type:", status, "HomeRelationFragment", "onAllowCallFailed", 1007);
			}

			@Override
			public void onError(int code, String msg) {
				dismissLoading();
				ToastUtils.showToast(R.string.check_allow_call_error);
				ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + code + ", msg:" + msg);
			}
		});
	}

	/**
	 * On success this toasts, posts a HiEvent (which getHiEvent in this same fragment receives to
	 * mark the row), then sends an IM text. A failure of that IM send is only logged with code
	 * 1020; the greeting itself still counts as done.
	 */
	public final void sayHi(final ProductDetail profile) {
		showLoading();
		HttpManager.getInstance().sayHi(toString(), profile.name, new HttpManager.PayCallback() {
			@Override
			public void onSuccess(ToggleConfig result) {
				dismissLoading();
				ToastUtils.showToast(R.string.hi_suc);
				EventBus.f().o(new HiEvent(profile.name));

				ImHelper.sendText(profile.thumbnailId, getString(R.string.hi), profile.brand, false, new RequestCallback<Void>() {
					@Override
					public void onSuccess(Void param) {

					}

					@Override
					public void onFailed(int code) {
						ChatNoticeHelper.sendNotice("im response code:", code, "HomeRelationFragment", "sendHiIM", 1020);
					}

					@Override
					public void onException(Throwable exception) {
						// Falls back to "no message" when the exception is null or has an empty
						// message.
						ChatRequestHelper.sendRequest("HomeRelationFragment", "sendHiIM", 1020, exception != null && !TextUtils.isEmpty(exception.getMessage()) ? exception.getMessage() : "no message");
					}
				});
			}

			@Override
			public void onError(int code, String msg) {
				dismissLoading();
				// Code 14 switches the dialog to DAYMONDS_NB, code 27 is handled below, and any
				// other code shows the hi_failed toast; every code is logged with 1006.
				if (code == 14) {
					callHelper.setState(LoadingDialog.DAYMONDS_NB);
				} else if (code == 27) {
					// already greeted: swap the hi button for the message button
					for (int i = 0; i < adapter.getData().size(); i++) {
						if (adapter.getItem(i).name.equals(profile.name)) {
							adapter.getItem(i).selected = true;
							ImageView iv_hi = (ImageView) adapter.u0(i, R.id.iv_hi);
							ImageView iv_msg = (ImageView) adapter.u0(i, R.id.iv_msg);
							// The views are changed only when both lookups return non-null; the
							// selected flag above is set regardless.
							if (iv_hi != null && iv_msg != null) {
								iv_hi.setVisibility(View.GONE);
								iv_msg.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					ToastUtils.showToast(R.string.hi_failed);
				}
				ChatRequestHelper.sendRequest("HomeRelationFragment", "onSayHiError", 1006, MessageFormatter.format("code:", code, ",msg:", msg));
			}
		});
	}
}
