/*
 * Shows the user's level screen: an icon, a level label, a progress bar and a table of level
 * ranges. initData asks UserInfoPresenter for the data, and showUserInfo fills the views from the
 * returned bean.
 */
package com.milero.olim.android.base.base5.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.visitor.LevelTableAdapter;
import app.binding.UserLevelBinding;
import app.common.ToastUtils;
import image.ImageLoader;
import app.model3.DetailListBean;
import app.model3.RangeBean;
import app.presenter6.UserInfoContract;
import app.presenter6.UserInfoPresenter;

import java.util.List;

/**
 * 个人等级页面
 */

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, UserInfoContract.UserInfoPresenterContract>
        implements UserInfoContract.UserInfoView {


    public LevelTableAdapter levelAdapter;

    public static void start(Context context) {
        ActivityStarter.start(context, UserLevelActivity.class);
    }

    @Override
    public UserLevelBinding createBinding() {
        return UserLevelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showUserInfo(DetailListBean detailListBean) {
        // As the bindings below show, sortField carries the icon URL, pageIndex the level number
        // appended to the Lv prefix, and pageSize the progress value.
        ImageLoader.load(this, detailListBean.sortField, binding.ivLevelIcon, R.drawable.place_holder_level_big_icon, R.drawable.place_holder_level_big_icon);
        binding.tvLevel.setHighlighted(true);
        binding.tvLevel.setText(getResources().getString(R.string.Lv) + detailListBean.pageIndex);
        binding.pbLevel.setProgress(detailListBean.pageSize);
        binding.pbLevel.setVisibility(View.VISIBLE);
        List<RangeBean> ranges = detailListBean.ranges;
        // With no ranges the table keeps its initial visibility, while the icon, label and bar are
        // still filled in.
        if (ranges == null || ranges.size() == 0) {
            return;
        }
        binding.rvLevel.setVisibility(View.VISIBLE);
        // Inserts a blank RangeBean as the first table row, so three ranges become four rows; this
        // changes the bean's own list.
        detailListBean.ranges.add(0, new RangeBean());
        levelAdapter.setList(detailListBean.ranges);
    }

    @Override
    public void showUserInfoError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void initData() {
        new UserInfoPresenter(this);
        presenter.loadUserInfo();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBack.setOnClickListener(v -> finish());
        // Vertical scrolling is turned off, so the table lays out its rows inside the page instead
        // of scrolling on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rvLevel.setLayoutManager(linearLayoutManager);
        levelAdapter = new LevelTableAdapter();
        binding.rvLevel.setAdapter(levelAdapter);
    }
}
