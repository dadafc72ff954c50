/*
 * Loads system notifications once, with a PointModel whose x is 1 and y is 50, and shows the
 * loader, the empty view, the error view or the list. There is no paging or pull-to-refresh: the
 * retry action on the error view repeats the same request. Each successful result builds a new
 * adapter over the returned list.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter4.SystemNotifyAdapter;

import app.model3.ItemListBean;

import app.binding.SystemNotificationBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.List;

import app.model2.PointModel;

import app.presenter4.SystemNotificationContract;
import app.presenter4.SystemNotificationPresenter;

// 系统消息通知入口页
public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, SystemNotificationContract.Presenter>
        implements SystemNotificationContract.View2, View.OnClickListener {
    // 跳转到新页面
    public static void start(Context context) {
        ActivityStarter.start(context, SystemNotificationActivity.class);
    }

    @Override
    public SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onNotificationFailed(int errCode, String error) {
        // Every failure shows the error view; the code and message are not used.
        pageStateView.showError();
    }


    // 处理按钮点击事件
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // 处理不同按钮的点击事件
        if (viewId == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        // The presenter is constructed before the first request, and the loader is shown until a
        // result arrives.
        new SystemNotificationPresenter(this);
        pageStateView.showLoading();
        PointModel model = new PointModel();
        model.x = 1;
        model.y = 50;
        presenter.loadNotifications(model);
    }

    @Override
    public void showNotifications(List<ItemListBean.ItemEntry> list) {
        // A null or empty result shows the empty view, and no adapter is set.
        if (list == null || list.size() <= 0) {
            pageStateView.showEmpty();
        } else {
            // A new layout manager and adapter are set on each success, so a later result replaces
            // the earlier list instead of adding to it.
            binding.rvNotification.setLayoutManager(new LinearLayoutManager(this));
            SystemNotifyAdapter adapter = new SystemNotifyAdapter(list);
            binding.rvNotification.setAdapter(adapter);
            pageStateView.showContent();
        }
    }

    // usePageStateView
    @Override
    public boolean usePageStateView() {
        return true;
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBack.setOnClickListener(this);
        // The page state views cover the notification list, and retry calls loadFirstPage.
        pageStateView.attach(binding.rvNotification);
        pageStateView.setOnClickRefreshListener(this::loadFirstPage);
    }


    /**
     * Sends the same request as initData but does not create a presenter, so it relies on the one
     * made there.
     */
    private void loadFirstPage() {
        pageStateView.showLoading();
        PointModel model = new PointModel();
        model.x = 1;
        model.y = 50;
        presenter.loadNotifications(model);
    }
}
