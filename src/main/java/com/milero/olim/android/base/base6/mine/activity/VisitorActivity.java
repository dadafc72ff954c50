/*
 * Shows the visitors to the current member as a list, and lets the user open a visitor's profile
 * or start a call from a row. Loading starts with a member-info request. On success its enabled
 * flag goes to the presenter, which reports back through showVisitors or showLoadError, and
 * pageStateView switches between the loading, content, empty and error states. The roundAvatar
 * flag passed to showVisitors is kept on the adapter and decides every click: when it is set, taps
 * open the profile or run a call-permission check, and otherwise they open VipActivity. The first
 * load, retries and a VipRechargeEvent all go through loadVipInfo.
 */
package com.milero.olim.android.base.base6.mine.activity;

import static bean.ChatType.VIDEO_CHAT;
import static bean.ChatType.VOICE_CHAT;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter7.VisitorAdapter2;

import b6.f_2;

import call.CallNavigator;

import callback.ResultCallback;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.activity.PersonalInfoActivity;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;
import com.milero.olim.android.chat.ChatRequestHelper;

import databinding.VisitorBinding;

import event.VipRechargeEvent;

import g.o0_2;

import j6.e_2;
import j6.g_2;

import java.util.ArrayList;
import java.util.List;

import app.model3.BooleanFlags;
import app.model3.OrderDetail;
import app.model3.TimedFlag;

import app.popup2.ChatNoticeHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.common.HttpManager;
import app.common.MemberInfoManager;
import app.common.ToastUtils;

import app.presenter7.VisitorContract;
import app.presenter7.VisitorPresenter;

public class VisitorActivity extends BaseMvpActivity<VisitorBinding, VisitorContract.Presenter>
    implements VisitorContract.View {

  /**
   * Holds the last list passed to showVisitors, even when that list is null or empty.
   */
  public List<OrderDetail> visitors;
  public VisitorAdapter2 adapter;
  public List<OrderDetail> pending;

  @Override public boolean usePageStateView() {
    return true;
  }

  /**
   * Runs when the page state view's refresh control is clicked. It puts the page back into the
   * loading state before requesting member info again.
   */
  private void reload() {
    pageStateView.showLoading();
    loadVipInfo();
  }

  public static void start(Context context) {
    ActivityStarter.start(context, VisitorActivity.class);
  }

  @Override public void showLoadError() {
    pageStateView.showError();
  }

  /**
   * Uses adapter, so initAdapter must have run before the presenter calls back. On a null or empty
   * list the method returns before touching the adapter, so the adapter is not given the empty
   * list.
   */
  @Override public void showVisitors(List<OrderDetail> list, boolean roundAvatar) {
    visitors = list;
    if (list == null || list.size() == 0) {
      pageStateView.showEmpty();
      return;
    }
    pageStateView.showContent();
    adapter.setRoundAvatar(roundAvatar);
    adapter.t1(visitors);
  }

  /**
   * Asks the server whether a call of the given type to imId is allowed, behind a loading dialog
   * that each callback dismisses first. On success it starts a video or voice call with the
   * visitor, depending on type; any other type starts nothing.
   */
  public final void checkCallPermission(String imId, final String type, final OrderDetail visitor) {
    showLoadingDialog();
    HttpManager.getInstance().verify(toString(), imId, type,
        new HttpManager.VerifyCallback() {

          @Override public void onError(int code, String msg) {
            dismissLoadingDialog();
            ToastUtils.showToast(R.string.check_allow_call_error);
            ChatRequestHelper.sendRequest(
                "PersonalInfoActivity",
                "onAllowCallError",
                1008,
                "code:" + code + ", msg:" + msg);
          }

          @Override public void onSuccess(BooleanFlags perUser) {
            dismissLoadingDialog();
            if (type.equals(VIDEO_CHAT)) {
              CallNavigator.startVideoCall(VisitorActivity.this, visitor);
            } else if (type.equals(VOICE_CHAT)) {
              CallNavigator.startVoiceCall(VisitorActivity.this, visitor);
            }
          }

          // A rejected status opens VipActivity with "3" and a pending one opens DiamondsActivity.
          // Other codes open nothing, but every status code is reported.
          @Override public void onStatus(int code) {
            dismissLoadingDialog();
            if (code == HttpManager.STATUS_REJECTED) {
              VipActivity.start(VisitorActivity.this, "3");
            } else if (code == HttpManager.STATUS_PENDING) {
              DiamondsActivity.start(VisitorActivity.this);
            }
            ChatNoticeHelper.sendNotice("type:",
                code,
                "PersonalInfoActivity",
                "onAllowCallFailed",
                1007);
          }
        });
  }

  public final void placeholder() {
  }

  /**
   * The request is tagged with this activity's toString(), the same tag that onDestroy passes to
   * cancelRequest. On failure the error view is shown directly, without going through the
   * presenter.
   */
  public final void loadVipInfo() {
    MemberInfoManager.getInstance()
        .requestMemberInfo(this.toString(), new ResultCallback<TimedFlag>() {
          @Override public void onSuccess(TimedFlag vip) {
            presenter.loadVisitors(vip.enabled);
          }

          @Override public void onFailure(int errCode, String errMsg) {
            pageStateView.showError();
            ChatRequestHelper.sendRequest(
                "VisitorActivity",
                "getUserVipInfo",
                1019,
                "code: " + errCode + ", msg: " + errMsg);
          }
        });
  }

  /**
   * Binds the state view to the visitor list and starts it in the loading state, so the page shows
   * loading until the first result or error arrives.
   */
  public final void initRefreshLayout() {
    pageStateView.bindRecyclerView(binding.rvVisitors);
    pageStateView.showLoading();
    pageStateView.setOnClickRefreshListener(this::reload);
  }

  public final void initAdapter() {
    binding.rvVisitors.setLayoutManager(new LinearLayoutManager(this));
    adapter = new VisitorAdapter2();
    adapter.r(R.id.fl_header, R.id.iv_visitor_video);
    adapter.g(new e_2() {
      @Override public void a(@o0_2 f_2 adapter, @o0_2 View view,
          int position) {

        // Both branches index the adapter with the clicked position. A header tap opens the
        // profile using the item's productName, and the video icon checks call permission using
        // the item's thumbnailId as the IM id.
        if (view.getId() == R.id.fl_header) {
          if (VisitorActivity.this.adapter.getRoundAvatar()) {
            PersonalInfoActivity.start(VisitorActivity.this,
                VisitorActivity.this.adapter.getItem(position).productName);
          } else {
            VipActivity.start(VisitorActivity.this, "4");
          }
        } else if (view.getId() == R.id.iv_visitor_video) {
          if (VisitorActivity.this.adapter.getRoundAvatar()) {
            checkCallPermission(VisitorActivity.this.adapter.getItem(position).thumbnailId,
                VIDEO_CHAT,
                VisitorActivity.this.adapter.getItem(position));
          } else {
            VipActivity.start(VisitorActivity.this, "3");
          }
        }
      }
    });
    // A tap elsewhere on a row behaves like a tap on its header: the profile when roundAvatar is
    // set, and VipActivity with "4" otherwise.
    adapter.e(new g_2() {
      @Override public void B1(@o0_2 f_2<?, ?> adapter, @o0_2 View view,
          int position) {
        if (VisitorActivity.this.adapter.getRoundAvatar()) {
          PersonalInfoActivity.start(VisitorActivity.this,
              VisitorActivity.this.adapter.getItem(position).productName);
        } else {
          VipActivity.start(VisitorActivity.this, "4");
        }
      }
    });
    binding.rvVisitors.setAdapter(adapter);
  }

  @Override public VisitorBinding createBinding() {
    return VisitorBinding.inflate(getLayoutInflater());
  }

  /**
   * Receives a VipRechargeEvent and re-runs the whole load, so the list is fetched again with
   * fresh member info.
   */
  @bq.j_2(threadMode = ThreadMode.MAIN)
  public void getVipEvent(VipRechargeEvent event) {
    pageStateView.showLoading();
    loadVipInfo();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    MemberInfoManager.getInstance().cancelRequest(VisitorActivity.this.toString());
    bq.c_2.f().y(this);
    if (null != adapter) adapter.setAnimating(true);
  }

  @Override public void initData() {
    new VisitorPresenter(this);
    pending = new ArrayList<>();
    loadVipInfo();
  }

  @Override public void initView2(Bundle savedInstanceState) {
    bq.c_2.f().t(this);
    initRefreshLayout();
    binding.ivBack.setOnClickListener(v -> finish());
    initAdapter();
  }
}
