/*
 * Shows system notifications from one request, with no further pages. initData sends the first
 * request, and the state view's retry control sends the same request again through loadFirstPage.
 * A non-empty reply builds a fresh adapter. An empty or null reply shows the empty state, and an
 * error shows the error state.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter2.SystemNotifyAdapter;

import app.model3.ItemListBean;

import app.binding.SystemNotificationBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import java.util.List;

import app.account.mvp.SystemNotificationContract;
import app.account.mvp.SystemNotificationPresenterImpl;

import app.model2.PointModel;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationBinding, SystemNotificationContract.SystemNotificationPresenter>
        implements SystemNotificationContract.SystemNotificationView, View.OnClickListener {

    public static void start(Context context) {
        ActivityStarter.start(context, SystemNotificationActivity.class);
      }

    @Override
    public SystemNotificationBinding createBinding() {
        return SystemNotificationBinding.inflate(getLayoutInflater());
    }


    /**
     * This sends the same request as initData and serves only as the retry action.
     */
    private void loadFirstPage() {
        pageStateView.showLoading();
        PointModel id = new PointModel();
        id.x = 1;
        id.y = 50;

        presenter.loadNotifications(id);
    }

    @Override
    public boolean usePageStateView() {

        return true;
    }

    @Override
    public void onSystemNotificationError(int id, String data) {

        pageStateView.showError();
    }

    @Override
    public void onClick(View v) {

        if(v.getId()== binding.backIcon.getId()){

            finish();
        }

    }

    /**
     * A new layout manager and adapter are set on every non-empty reply, so a retry replaces the
     * previous rows rather than adding to them.
     */
    @Override
    public void showSystemNotifications(List<ItemListBean.ItemEntry> moodModelList) {

        if(moodModelList!=null&&moodModelList.size()>0){

            binding.notificationList.setLayoutManager(new LinearLayoutManager(this));

            SystemNotifyAdapter adapter=new SystemNotifyAdapter(moodModelList);
            binding.notificationList.setAdapter(adapter);

            pageStateView.showContent();


        }else{
            pageStateView.showEmpty();
        }
    }

    @Override
    public void initData() {
        new SystemNotificationPresenterImpl(this);
        pageStateView.showLoading();
        PointModel id = new PointModel();
        id.x = 1;
        id.y = 50;

        presenter.loadNotifications(id);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backIcon.setOnClickListener(this);

        // Attaching the list lets the loading, empty and error states replace it on screen.
        pageStateView.attachView(binding.notificationList);
        pageStateView.setOnClickRefreshListener(this::loadFirstPage);
    }
}
