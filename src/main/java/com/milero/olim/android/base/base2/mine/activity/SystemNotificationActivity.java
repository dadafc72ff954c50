/*
 * Loads up to 50 system notifications in a single request and shows them in a list, or shows an
 * empty or error state instead. There is no paging: the first load and every retry from the error
 * state ask for page 1 with a page size of 50.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.vip.adapter.SystemNotifyAdapter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.account2.NotificationContract;
import app.account2.SystemNotificationPresenter;

import app.binding.SystemNotificationBinding;

import java.util.List;

import app.model2.PointModel;

import app.model3.ItemListBean;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, NotificationContract.NotificationPresenter>
        implements NotificationContract.NotificationView, View.OnClickListener {

    @Override
    public SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, SystemNotificationActivity.class);
    }

    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initData() {
        new SystemNotificationPresenter(this);
        // The loading state is shown before the request, and showNotifications or showError
        // replaces it.
        pageStateView.showLoading();
        PointModel request = new PointModel();
        request.page = 1;
        request.pageSize = 50;
        presenter.fetchNotifications(request);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBack.setOnClickListener(this);
        // Binds the state view to the list so loading, content, empty and error states swap with
        // it; tapping refresh calls loadFirstPage.
        pageStateView.attachContentView(binding.rvNotification);
        pageStateView.setOnClickRefreshListener(() -> loadFirstPage());
    }

    private void loadFirstPage() {
        pageStateView.showLoading();
        PointModel request = new PointModel();
        request.page = 1;
        request.pageSize = 50;
        presenter.fetchNotifications(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void showNotifications(List<ItemListBean.ItemEntry> itemEntryList) {
        // A null or empty list shows the empty state; otherwise a new adapter is built on each
        // call, replacing any earlier rows.
        if (itemEntryList!=null&&itemEntryList.size() > 0) {
            binding.rvNotification.setLayoutManager(new LinearLayoutManager(this));
            SystemNotifyAdapter adapter = new SystemNotifyAdapter(itemEntryList);
            binding.rvNotification.setAdapter(adapter);
            pageStateView.showContent();
        } else {
            pageStateView.showEmpty();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // The code and message are not shown; any failure gives the same error state.
        pageStateView.showError();
    }
}
