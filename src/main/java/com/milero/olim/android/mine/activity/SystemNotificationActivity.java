/*
 * Shows the list of system notifications. initData creates the presenter and triggers the first
 * load, which shows a loading state and asks SystemNotificationPresenter for entries using a
 * PointModel. The presenter answers through showNotifications or showError, which switch the
 * shared page state view between empty, content and error. Tapping refresh in that view repeats
 * the same load.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import ui.adapter.SystemNotifyAdapter;
import app.model3.ItemListBean;
import app.binding.SystemNotificationBinding;
import app.profile4.SystemNotificationContract;
import app.profile4.SystemNotificationPresenter;
import app.model2.PointModel;

import java.util.List;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, SystemNotificationContract.Presenter>
        implements SystemNotificationContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SystemNotificationActivity.class);
    }

    @Override
    public SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.inflate(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    /**
     * The same fixed values 1 and 50 go into the PointModel on every call, including refreshes.
     */
    private void loadNotifications() {
        pageStateView.showLoading();
        PointModel pointModel = new PointModel();
        pointModel.x = 1;
        pointModel.y = 50;
        presenter.getSystemNotification(pointModel);
    }

    /**
     * The code and message are not used; any failure shows the generic error state.
     */
    @Override
    public void showError(int code, String message) {
        pageStateView.showError();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }

    @Override
    public void initData() {
        new SystemNotificationPresenter(this);
        loadNotifications();
    }

    /**
     * A null or empty list shows the empty state. Otherwise a new layout manager and adapter are
     * set on every call, replacing any earlier list, before content is shown.
     */
    @Override
    public void showNotifications(List<ItemListBean.ItemEntry>itemList) {
        if(itemList == null || itemList.size() <= 0) {
            pageStateView.showEmpty();
        }else {
            binding.notificationList.setLayoutManager(new LinearLayoutManager(this));
            SystemNotifyAdapter adapter = new SystemNotifyAdapter(itemList);
            binding.notificationList.setAdapter(adapter);
            pageStateView.showContent();
        }

    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backIcon.setOnClickListener(this);

        // Binding the page state view to the list lets its loading, empty and error states stand
        // in for the list, and its refresh tap reruns loadNotifications.
        pageStateView.bind(binding.notificationList);
        pageStateView.setOnClickRefreshListener(this::loadNotifications);
    }
}
