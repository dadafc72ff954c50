/*
 * Shows a two-column grid of users from the "followers" relation and lets the user greet, message,
 * voice-call or video-call each one. initView registers on the event bus, creates the presenter
 * and adapter, then runs a membership check through MemberInfoManager. When that check succeeds,
 * the member flag goes to the adapter and autoRefresh is called on the refresh layout, whose
 * listener is this fragment. Relation pages come back through showResult or onRequestError, and
 * the action string "refresh" or "loadMore" decides which rows change and which indicator is
 * finished. Bus events for greetings, VIP recharge and relation changes update rows, re-check
 * membership or reload page 1.
 */
package com.milero.olim.android.base.base2.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.milero.michat.ui.TalkActivity;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base1.home.fragment.FragmentLogHelper;
import com.milero.olim.android.base.base2.home.activity.PersonalInfoActivity;
import com.milero.olim.android.chat.ChatRequestHelper;
import com.netease.nimlib.sdk.RequestCallback;

import format.MessageFormatter;

import annotation.NonNull;
import annotation.Nullable;

import listener.CountryPopup;

import app.records.contract.RecordsResultContract;
import app.records.contract.RecordsResultPresenterImpl;

import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus;
import eventbus.Subscribe;

import quickadapter.BaseQuickAdapter;

import app.model2.ChatSession;
import app.binding.HomeRelationBinding;
import app.model3.BooleanFlags;
import app.model3.PagedListState;
import app.model3.ProductDetail;
import app.model3.TimedFlag;
import app.model3.ToggleConfig;

import event.HiEvent;
import event.RelationChangedEvent;
import event.VipRechargeEvent;

import refresh.RefreshView;

import app.profile2.UserAdapter;
import dialog.LoadingDialog;
import app.base.mvp.BasePresenterFragment;
import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;
import app.popup2.ChatNoticeHelper;
import call.CallNavigator;
import callback.ResultCallback;
import im.ImHelper;

public class HomeRelationFragment extends BasePresenterFragment<HomeRelationBinding, RecordsResultContract.RecordsResultPresenter>
    implements RecordsResultContract.RecordsResultView, CountryPopup {

  /**
   * Created in initView; the bus handlers test it for null because registration happens before it
   * exists.
   */
  public UserAdapter adapter;
  /**
   * One dialog is shared by the call check and the greeting flow; showType picks the recharge or
   * VIP prompt.
   */
  public LoadingDialog loadingDialog;

  /**
   * Next page to request, counted from 1. It is reset to 1 on refresh and on a relation change,
   * and raised in showResult only when a page has rows. Example: a refresh returning 30 rows moves
   * it to 2, so the next loadMore asks for page 2; an empty loadMore leaves it at 2 for the next
   * attempt.
   */
  public int page = 1;
  public final int pageSize = 30;

  public HomeRelationFragment() {
  }

  /**
   * attachToParent is false, so the container only supplies layout params and the root is not
   * added to it here.
   */
  @Override public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
    binding = HomeRelationBinding.inflateWithParent(inflater, container, false);
  }

  /**
   * Order matters here: the presenter and adapter must exist before loadMemberList, because its
   * success path calls adapter.setMemberEnabled and then starts a refresh that calls the
   * presenter.
   */
  @Override public void initView(Bundle savedInstanceState, View rootView) {
    // Unregistering happens only in onDestroy, so the guard stops a second registration when the
    // view is rebuilt on the same instance.
    if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

    setPresenter(new RecordsResultPresenterImpl(this));

    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
    binding.rvRelation.setLayoutManager(layoutManager);
    adapter = new UserAdapter(this);
    binding.rvRelation.setAdapter(adapter);
    adapter.setEmptyView(R.layout.empty_relation);

    // Only taps on these four child ids reach onItemChildClick; a tap anywhere else on a row goes
    // to openProfile.
    adapter.addChildClickViewIds(R.id.iv_hi, R.id.iv_msg, R.id.iv_audio, R.id.iv_video);
    adapter.setOnItemChildClickListener(this::onItemChildClick);
    adapter.setOnItemClickListener(this::openProfile);

    loadingDialog = new LoadingDialog(getActivity());

    binding.refreshLayout.setOnRefreshLoadMoreListener(this);
    // Retry repeats the membership check, not the relation request, so rows are loaded only after
    // the member flag has been set again.
    binding.networkLayout.errorView.setOnClickListener(this::onRetryClick);

    loadMemberList();
  }

  /**
   * Reads rows from the typed field rather than the raw BaseQuickAdapter parameter, so getItem
   * gives the row type that sayHi and requestCallPermission take. Voice and video share one path
   * that differs only in the session type constant.
   */
  private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    if(view.getId() == R.id.iv_hi) {
      // 打招呼
      sayHi(this.adapter.getItem(position));
    } else if(view.getId() == R.id.iv_msg) {
      // 文字消息
      TalkActivity.start(getContext(), this.adapter.getItem(position));
    } else if(view.getId() == R.id.iv_audio) {
      // 音频通话
      requestCallPermission(this.adapter.getItem(position), ChatSession.VOICE_CHAT);
    } else if(view.getId() == R.id.iv_video) {
      // 视频通话
      requestCallPermission(this.adapter.getItem(position), ChatSession.VIDEO_CHAT);
    }
  }

  /**
   * Opens the profile keyed by the row's name field.
   */
  private void openProfile(BaseQuickAdapter adapter, View view, int position) {
    PersonalInfoActivity.start(getContext(), this.adapter.getItem(position).name);
  }

  private void onRetryClick(View view) {
      loadMemberList();
  }

  /**
   * Going back to page 1 is what makes showResult hand the new rows to adapter.t1 instead of
   * appending them.
   */
  @Override public void onRefresh(@NonNull RefreshView refresh) {
    page = 1;
    requestRelations(page, pageSize, "refresh");
  }

  /**
   * Uses page as showResult last left it, so repeated empty results keep asking for the same page.
   */
  @Override public void onLoadMore(@NonNull RefreshView loadMore) {
    requestRelations(page, pageSize, "loadMore");
  }

  /**
   * The action string travels through the presenter and returns in showResult or onRequestError.
   * It must be exactly "refresh" or "loadMore"; any other value matches no branch there, so no
   * indicator is finished and no rows change.
   */
  public final void requestRelations(int page, int size, String action) {
    presenter.getRelationList(page, size, "followers", action);
  }

  public final void loadMemberList() {
    binding.loadLayout.loadingView.setVisibility(View.VISIBLE);
    // Tagged with toString(), the same tag onDestroyView cancels. On failure the list is hidden
    // behind the error view, whose click listener retries this check.
    MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
      @Override public void onSuccess(TimedFlag isMember) {
        binding.loadLayout.loadingView.setVisibility(View.GONE);
        binding.refreshLayout.setVisibility(View.VISIBLE);
        binding.networkLayout.errorView.setVisibility(View.GONE);
        adapter.setMemberEnabled(isMember.enabled);
        binding.refreshLayout.autoRefresh();
      }

      @Override public void onFailure(int code, String message) {
        binding.loadLayout.loadingView.setVisibility(View.GONE);
        binding.networkLayout.errorView.setVisibility(View.VISIBLE);
        binding.refreshLayout.setVisibility(View.GONE);
        FragmentLogHelper.appendAndLog(new StringBuilder().append("code: ").append(code).append(", msg: "), message, "HomeRelationFragment", "isMember", 1019);
      }
    });
  }

  /**
   * The action comes back from requestRelations. A non-null list always shows the grid and hides
   * the error view before the rows are applied.
   */
  @Override public void showResult(PagedListState pagedListState) {
    // A null list leaves page and rows untouched; only the refresh indicator is finished.
    if(pagedListState.items == null) {
      if(pagedListState.action.equals("refresh")) {
        binding.refreshLayout.finishRefresh();
      } else if(pagedListState.action.equals("loadMore")) {
        binding.refreshLayout.finishLoadMore();
      }
      return;
    }
    binding.rvRelation.setVisibility(View.VISIBLE);
    binding.networkLayout.errorView.setVisibility(View.GONE);

    // Increments before the branch, so both refresh and loadMore advance the page. Example: a
    // loadMore on page 3 returning 12 rows sets page to 4; one returning 0 rows leaves it at 3.
    if(pagedListState.items.size() > 0) page++;
    if(pagedListState.action.equals("refresh")) {
      binding.refreshLayout.finishRefresh();
      adapter.t1(pagedListState.items);
    } else if(pagedListState.action.equals("loadMore")) {
      binding.refreshLayout.finishLoadMore();
      adapter.addData(pagedListState.items);
    }
  }

  /**
   * page is not changed here, so a retried loadMore asks for the same page. A failed refresh swaps
   * the grid for the error view and passes false to finishRefresh; a failed loadMore keeps the
   * grid visible.
   */
  @Override public void onRequestError(String action, int code, String msg) {
    if(action.equals("refresh")) {
      binding.refreshLayout.finishRefresh(false);
      binding.networkLayout.errorView.setVisibility(View.VISIBLE);
      binding.rvRelation.setVisibility(View.GONE);
    } else if(action.equals("loadMore")) {
      binding.refreshLayout.finishLoadMore();
      binding.networkLayout.errorView.setVisibility(View.GONE);
      binding.rvRelation.setVisibility(View.VISIBLE);
    }

    ChatRequestHelper.sendRequest("HomeRelationFragment", "getRelationList", 1017, MessageFormatter.format("code: ", code, ", msg: ", msg));
  }

  /**
   * Asks the server whether a call of the given type to detail.thumbnailId is allowed, and shows
   * the loading state until it answers. All three callbacks call hideLoading first, which pairs
   * with showLoading. A success opens the video or audio call screen. A rejected status shows the
   * recharge prompt and a pending status shows the VIP prompt; any other status is only reported.
   * A transport error shows a toast.
   */
  public final void requestCallPermission(final ProductDetail detail, String type) {
    showLoading();
    HttpManager.getInstance().verify(this.toString(), detail.thumbnailId, type, new HttpManager.VerifyCallback() {
      @Override public void onSuccess(BooleanFlags response) {
        hideLoading();
        if(type.equals(ChatSession.VIDEO_CHAT)) {
          CallNavigator.startVideoCall(HomeRelationFragment.this.getActivity(), detail);
        } else if(type.equals(ChatSession.VOICE_CHAT)) {
          CallNavigator.startAudioCall(HomeRelationFragment.this.getActivity(), detail);
        }
      }

      @Override public void onStatus(int status) {
        hideLoading();
        if(status == HttpManager.STATUS_REJECTED) {
          loadingDialog.showType(LoadingDialog.TYPE_RECHARGE);
        } else if(status == HttpManager.STATUS_PENDING) {
          loadingDialog.showType(LoadingDialog.TYPE_VIP);
        }

        ChatNoticeHelper.sendNotice("type:", status, "HomeRelationFragment", "onAllowCallFailed", 1007);
      }

      @Override public void onError(int errno, String error) {
        hideLoading();
        ToastUtils.showToast(R.string.check_allow_call_error);
        ChatRequestHelper.sendRequest("PersonalInfoActivity", "onAllowCallError", 1008, "code:" + errno + ", msg:" + error);
      }
    });
  }

  /**
   * Greets a user by name through HttpManager.pay. On success it shows a toast and posts a
   * HiEvent; getHiEvent in this fragment receives that event and marks the row. It then sends the
   * greeting text as an IM message addressed to thumbnailId. The result of the IM message is only
   * logged on failure; the greeting counts as done once pay succeeds.
   */
  public final void sayHi(final ProductDetail detail) {
    showLoading();
    HttpManager.getInstance().pay(toString(), detail.name, new HttpManager.PayCallback() {
      @Override public void onSuccess(ToggleConfig response) {
        hideLoading();
        ToastUtils.showToast(R.string.hi_suc);
        EventBus.getDefault().post(new HiEvent(detail.name));
        ImHelper.sendTextMessage(detail.thumbnailId, getString(R.string.hi),
            detail.brand, false, new RequestCallback<Void>() {
              @Override public void onSuccess(Void param) {}

              @Override public void onFailed(int code) {
                ChatNoticeHelper.sendNotice("im response code:", code, "HomeRelationFragment", "sendHiIM", 1020);
              }

              @Override public void onException(Throwable exception) {
                // Falls back to "no message" when the exception is null or has an empty message.
                ChatRequestHelper.sendRequest("HomeRelationFragment", "sendHiIM", 1020, (exception == null || TextUtils.isEmpty(exception.getMessage())) ? "no message" : exception.getMessage());
              }
            });
      }

      @Override public void onError(int errno, String error) {
        hideLoading();
        // Error 14 shows the recharge prompt. Any code other than 14 or 27 shows the generic
        // failure toast, and every error is reported below.
        if(errno == 14) {
          loadingDialog.showType(LoadingDialog.TYPE_RECHARGE);
        } else if(errno == 27) { // 重复打招呼
          // The loop has no break, so every row with a matching name is flagged. When either view
          // is null, only the selected flag changes and the views are left as they are.
          for(int i = 0; i < adapter.getData().size(); i++) {
            if(adapter.getItem(i).name.equals(detail.name)) {
              adapter.getItem(i).selected = true;
              ImageView btn_hi = (ImageView) adapter.getViewByPosition(i, R.id.iv_hi);
              ImageView btn_msg = (ImageView) adapter.getViewByPosition(i, R.id.iv_msg);
              if(btn_hi != null && btn_msg != null) {
                btn_hi.setVisibility(View.GONE);
                btn_msg.setVisibility(View.VISIBLE);
              }
            }
          }
        } else {
          ToastUtils.showToast(R.string.hi_failed);
        }

        ChatRequestHelper.sendRequest("HomeRelationFragment", "onSayHiError", 1006, MessageFormatter.format("code:", errno, ",msg:", error));
      }
    });
  }

  /**
   * Runs on the main thread. The "sayHi" payload lets the adapter do a partial rebind of each
   * matching row instead of a full one. Rows are matched by name, and duplicate names are all
   * marked.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getHiEvent(HiEvent hiEvent) {
    if(adapter != null) {
      for(int i = 0; i < adapter.getData().size(); i++) {
        if(adapter.getItem(i).name.equals(hiEvent.targetId)) {
          adapter.getItem(i).selected = true;
          adapter.notifyItemChanged(i, "sayHi");
        }
      }
    }
  }

  /**
   * Re-checks membership after a recharge and passes the new flag to the adapter without reloading
   * the list; a failure only hides the loading view and reports the message.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getVipEvent(VipRechargeEvent vipEvent) {
    binding.loadLayout.loadingView.setVisibility(View.VISIBLE);
    MemberInfoManager.getInstance().requestMemberInfo(toString(), new ResultCallback<TimedFlag>() {
      @Override public void onSuccess(TimedFlag isMember) {
        binding.loadLayout.loadingView.setVisibility(View.GONE);
        if(adapter != null) adapter.setMemberEnabled(isMember.enabled);
      }

      @Override public void onFailure(int code, String message) {
        binding.loadLayout.loadingView.setVisibility(View.GONE);
        ChatRequestHelper.sendRequest("HomeRelatingFragment", "getVipAfterRecharge", 1019, message);
      }
    });
  }

  /**
   * Reloads from page 1 with the "refresh" action, so showResult replaces the rows rather than
   * appending them.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getRelationEvent(RelationChangedEvent relationEvent) {
    page = 1;
    requestRelations(page, pageSize, "refresh");
  }

  /**
   * Pairs with the registration in initView.
   */
  @Override public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Cancels pending requests under this fragment's toString() tag. loadMemberList, getVipEvent,
   * requestCallPermission and sayHi all use that tag.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    MemberInfoManager.getInstance().cancel(toString());
    HttpManager.getInstance().cancel(toString());
  }
}
