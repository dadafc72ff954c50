/*
 * Loads system notifications once through the notification presenter and shows them in a list. The
 * request is a PointModel with x = 1 and y = 50. The page state view covers the list with loading,
 * empty or error states, and its retry action repeats the same request.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.SystemNotifyAdapter;
import app.binding.SystemNotificationBinding;
import app.model2.PointModel;
import app.model3.ItemListBean;
import app.presenter2.NotificationContract;
import app.presenter2.NotificationPresenterImpl;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.List;

/**
 * 系统消息
 */

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, NotificationContract.NotificationPresenter> implements NotificationContract.NotificationView,View.OnClickListener{

  public static void start(Context context) {
    ActivityStarter.start(context,SystemNotificationActivity.class);
  }

  @Override
  public SystemNotificationBinding createBinding() {
    return SystemNotificationBinding.inflate(getLayoutInflater());
  }

  @Override
  public boolean usePageStateView() {
    return true;
  }

  @Override
  public void initData() {
    new NotificationPresenterImpl(this);
    reloadFirstPage();

  }

  /**
   * Always sends the same values, so a retry fetches the same set again and no further pages are
   * requested.
   */
  private void reloadFirstPage() {
    pageStateView.showLoading();
    PointModel notificationModel = new PointModel();
    notificationModel.x = 1;
    notificationModel.y = 50;
    presenter.loadNotifications(notificationModel);
  }

  @Override
  public void initView2( Bundle savedInstanceState) {
    binding.ivBack.setOnClickListener(this);
    pageStateView.attach(binding.recyclerView);
    pageStateView.setOnClickRefreshListener(() -> reloadFirstPage());
  }

  @Override
  public void showNotifications(List<ItemListBean.ItemEntry> notifications) {
    if (null != notifications && notifications.size() > 0) {
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
      SystemNotifyAdapter adapter = new SystemNotifyAdapter(notifications);
      binding.recyclerView.setAdapter(adapter);
      pageStateView.showContent();
    } else {
      pageStateView.showEmpty();
    }
  }

  @Override
  public void showNotificationError(int code, String msg) {
    pageStateView.showError();
  }

  @Override
  public void onClick(View v) {
    // Only the back arrow is registered with this listener.
    if (v.getId() == R.id.iv_back) {
      finish();
    }
  }
}
