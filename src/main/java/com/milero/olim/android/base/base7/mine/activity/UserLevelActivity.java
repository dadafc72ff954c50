/*
 * Shows the user's level. initData creates UserInfoPresenter and requests the info, and
 * showUserInfo fills the icon, the level text, the progress bar and the table list that initView2
 * set up. A load failure only shows a network error toast.
 */
package com.milero.olim.android.base.base7.mine.activity;

import app.vip.adapter2.LevelTableAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import app.binding.UserLevelBinding;

import entity.LevelItem;
import entity.UserLevelInfo;

import image.ImageLoader;

import app.presenter.UserInfoContract;
import app.presenter.UserInfoPresenter;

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
    public void showUserInfo(UserLevelInfo userInfo) {
        // The same placeholder drawable is passed for both of ImageLoader's placeholder arguments.
        ImageLoader.loadImage(this,userInfo.iconUrl,binding.ivLevelIcon,R.drawable.place_holder_level_big_icon,R.drawable.place_holder_level_big_icon);
        binding.tvLevel.setBold(true);
        binding.tvLevel.setText(getResources().getString(R.string.Lv)+userInfo.level);
        binding.pbLevel.setProgress(userInfo.progress);
        binding.pbLevel.setVisibility(View.VISIBLE);
        // The table appears only for a non-empty list. A blank LevelItem is inserted at index 0 of
        // the received list itself, so three items from the server become four in the adapter,
        // with the real ones at positions 1 to 3.
        if(userInfo.levelItems!=null&& userInfo.levelItems.size()!=0){
            binding.rvLevel.setVisibility(View.VISIBLE);
            userInfo.levelItems.add(0,new LevelItem());
            levelAdapter.t1(userInfo.levelItems);
        }


    }

    @Override
    public void showLoadError() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void initData() {
        new UserInfoPresenter(this);
        presenter.loadUserInfo();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        UserLevelActivity activity = this;
        binding.ivBack.setOnClickListener(v->activity.finish());
        // Vertical scrolling is switched off for this list's own layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rvLevel.setLayoutManager(layoutManager);
        levelAdapter = new LevelTableAdapter();
        binding.rvLevel.setAdapter(levelAdapter);
    }
}
