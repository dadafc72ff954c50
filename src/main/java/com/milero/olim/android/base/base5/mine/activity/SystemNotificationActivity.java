/*
 * Shows system notifications as one list fetched in a single request, with no paging. Each request
 * sends PointModel x 1 and y 50. An empty or null reply shows the empty state and an error shows
 * the error state. The error view's retry reloads through loadNotifications.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.SystemNotificationBinding;
import app.model2.PointModel;
import app.model3.ItemListBean;
import app.presenter6.NotificationContract;
import app.presenter6.NotificationPresenter;
import app.visitor.SystemNotifyAdapter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.List;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, NotificationContract.Presenter>
        implements NotificationContract.View2, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SystemNotificationActivity.class);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.inflate(getLayoutInflater());
    }

    /**
     * Retry path; initData repeats these same steps inline after creating the presenter.
     */
    private void loadNotifications() {
        pageStateView.showLoading();
        PointModel notifyParam = new PointModel();
        notifyParam.x = 1;
        notifyParam.y = 50;
        presenter.requestNotifications(notifyParam);
    }

    /**
     * errCode and msg are ignored; every failure shows the same error state, whose retry calls
     * loadNotifications.
     */
    @Override
    public void showNotifyError(int errCode, String msg) {
        pageStateView.showError();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        new NotificationPresenter(this);
        pageStateView.showLoading();
        PointModel notifyParam = new PointModel();
        notifyParam.x = 1;
        notifyParam.y = 50;
        presenter.requestNotifications(notifyParam);
    }

    /**
     * A new layout manager and adapter are set on every non-empty reply, so a retry replaces the
     * whole list rather than adding to it.
     */
    @Override
    public void showNotifications(List<ItemListBean.ItemEntry> list) {
        if(list == null || list.size()<=0){
            pageStateView.showEmpty();
            return;
        }
        binding.rvNotification.setLayoutManager(new LinearLayoutManager(this));
        SystemNotifyAdapter adapter = new SystemNotifyAdapter(list);
        binding.rvNotification.setAdapter(adapter);
        pageStateView.showContent();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBack.setOnClickListener(this);
        pageStateView.attach(binding.rvNotification);
        pageStateView.setOnClickRefreshListener(() -> {
            loadNotifications();
        });
    }
}
