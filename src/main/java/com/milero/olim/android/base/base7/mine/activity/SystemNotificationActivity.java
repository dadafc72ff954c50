/*
 * Shows system notifications as a single list page. initData and the retry action both show the
 * loading state and request with a PointModel of x 1 and y 50. A non-empty result replaces the
 * list with a new SystemNotifyAdapter, an empty or null one shows the empty state, and any error
 * shows the error state. There is no load-more.
 */
package com.milero.olim.android.base.base7.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter2.SystemNotifyAdapter;

import app.model3.ItemListBean;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.binding.SystemNotificationBinding;

import java.util.List;

import app.presenter.SystemNotificationContract;
import app.presenter.SystemNotificationPresenter;

import app.model2.PointModel;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, SystemNotificationContract.Presenter> implements SystemNotificationContract.View2, View.OnClickListener {

    public static void start(Context mContext) { ActivityStarter.start(mContext, SystemNotificationActivity.class); }

    @Override
    public boolean usePageStateView() { return true; }

    @Override
    public SystemNotificationBinding createBinding() { return SystemNotificationBinding.inflate(getLayoutInflater()); }

    @Override
    public void onError(int code, String message) {
        pageStateView.showError();
    }

    @Override
    public void initData() {
        // The presenter is constructed before the first request is made.
        new SystemNotificationPresenter(this);
        pageStateView.showLoading();
        PointModel pagePointModel= new PointModel();
        pagePointModel.x=1;
        pagePointModel.y=50;
        presenter.loadNotifications( pagePointModel);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {

        binding.backIcon.setOnClickListener(this);
        pageStateView.attach(binding.notificationList);
        // Tapping retry on the error view reruns the first-page request.
        pageStateView.setOnClickRefreshListener(this::loadFirstPage);
    }

    @Override
    public void onNotificationsLoaded(List<ItemListBean.ItemEntry> entries) {
        if (entries != null && entries.size() > 0) {
            // A new adapter is built for each result, so a retry replaces the list instead of
            // adding to it.
            binding.notificationList.setLayoutManager(new LinearLayoutManager(this));
            SystemNotifyAdapter systemNotifyAdapter = new SystemNotifyAdapter(entries);
            binding.notificationList.setAdapter(systemNotifyAdapter);
            pageStateView.showContent();
        } else {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }


    private void loadFirstPage() {

        pageStateView.showLoading();

        PointModel pagePointModel= new PointModel();
        pagePointModel.x=1;
        pagePointModel.y=50;
        presenter.loadNotifications( pagePointModel);
    }
}
