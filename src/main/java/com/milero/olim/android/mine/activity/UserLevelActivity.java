/*
 * Shows the user's level. When the presenter answers loadUserInfo, showUserInfo fills in the level
 * icon, an Lv label built from pageIndex, the progress bar from pageSize, and a level table from
 * ranges. The table sits in a RecyclerView whose layout manager refuses vertical scrolling. A
 * blank RangeBean is placed in front of the ranges before they reach LevelTableAdapter.
 */
package com.milero.olim.android.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import ui.adapter.LevelTableAdapter;
import app.model3.DetailListBean;
import app.model3.RangeBean;
import app.binding.UserLevelBinding;
import image.ImageLoader;
import app.presenter.UserInfoContract;
import app.presenter.UserInfoPresenter;
import app.common.ToastUtils;

import java.util.List;

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, UserInfoContract.UserInfoPresenterContract> implements UserInfoContract.UserInfoView {

    public LevelTableAdapter levelAdapter;

    public static void start(Context context) {
        ActivityStarter.start(context, UserLevelActivity.class);
    }

    @Override
    public UserLevelBinding createBinding() {
        return UserLevelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new UserInfoPresenter(this);
        presenter.loadUserInfo();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(v -> this.finish());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止垂直滑动
            }
        };
        binding.levelList.setLayoutManager(layoutManager);
        levelAdapter = new LevelTableAdapter();
        binding.levelList.setAdapter(levelAdapter);

    }

    @Override
    public void showUserInfo(DetailListBean levelInfo) {
        ImageLoader.load(this , levelInfo.keyword, binding.levelIcon, R.drawable.place_holder_level_big_icon, R.drawable.place_holder_level_big_icon);
        binding.levelText.setBold(true);
        // Example: a pageIndex of 5 shows the Lv string followed by 5.
        binding.levelText.setText(getResources().getString(R.string.Lv) + levelInfo.pageIndex);
        binding.levelProgress.setProgress(levelInfo.pageSize);
        binding.levelProgress.setVisibility(View.VISIBLE);

        List<RangeBean> data = levelInfo.ranges;
        // With no ranges the method stops here and never makes the level list visible, even though
        // the icon, label and progress are already shown.
        if (data == null || data.size() == 0) {
            return;
        }

        binding.levelList.setVisibility(View.VISIBLE);
        // The blank RangeBean is inserted into levelInfo.ranges itself, so adapter row 0 is an
        // empty entry and the real ranges start at row 1.
        levelInfo.ranges.add(0, new RangeBean());
        levelAdapter.setList(levelInfo.ranges);
    }


    @Override
    public void showLoadError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }
}
