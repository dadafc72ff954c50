/*
 * Lists system notifications from a single PointModel request with x 1 and y 50. There is no
 * further paging. initView2 attaches the page state view to binding.d and sets up retry. initData
 * creates the presenter and sends the request. showNotifications or showError then shows content,
 * the empty state or the error state.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.List;

import app.adapter7.SystemNotifyAdapter;
import app.binding.SystemNotificationBinding;
import app.model3.ItemListBean;
import app.model2.PointModel;
import app.presenter7.SystemNotificationContract;
import app.presenter7.SystemNotificationPresenter;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, SystemNotificationContract.Presenter> implements SystemNotificationContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SystemNotificationActivity.class);
    }

    @Override
    public SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.c(getLayoutInflater());
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        new SystemNotificationPresenter(this);
        pageStateView.showLoading();
        PointModel systemNotificationRequest = new PointModel();
        systemNotificationRequest.x = 1;
        systemNotificationRequest.y = 50;
        presenter.loadNotifications(systemNotificationRequest);
    }

    @Override
    public void showNotifications(List<ItemListBean.ItemEntry> notifications) {
        // A null or empty list shows the empty state. Otherwise a new SystemNotifyAdapter replaces
        // whatever the list held, so a retry never duplicates rows.
        if (notifications != null && notifications.size() > 0) {
            binding.d.setLayoutManager(new LinearLayoutManager(this));
            SystemNotifyAdapter adapter = new SystemNotifyAdapter(notifications);
            binding.d.setAdapter(adapter);
            pageStateView.showContent();
            return;
        }
        pageStateView.showEmpty();
    }

    /**
     * Sends the same request as initData. The retry click in the page state view uses it.
     */
    private void loadFirstPage() {
        pageStateView.showLoading();
        PointModel systemNotificationRequest = new PointModel();
        systemNotificationRequest.x = 1;
        systemNotificationRequest.y = 50;
        presenter.loadNotifications(systemNotificationRequest);
    }

    /**
     * code and message are ignored, and every failure shows the same error view with its retry.
     */
    @Override
    public void showError(int code, String message) {
        pageStateView.showError();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.b.setOnClickListener(this);
        pageStateView.attachTo(binding.d);
        pageStateView.setOnClickRefreshListener(() -> loadFirstPage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }
}
