/*
 * Shows the user's current level: an icon, a level label, a progress bar and a table of level
 * ranges. All of it is filled once the presenter started in initData delivers the profile to
 * showProfile.
 */
package com.milero.olim.android.base.base3.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.adapter.LevelTableAdapter;
import app.binding.UserLevelBinding;
import app.common.ToastUtils;
import app.model3.DetailListBean;
import app.model3.RangeBean;
import contracts.ProfileContract;
import app.presenter2.ProfileInfoPresenter;

import java.util.List;

import imaging.ImageLoader;

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, ProfileContract.ProfilePresenter> implements ProfileContract.ProfileView {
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
        new ProfileInfoPresenter(this);
        // The profile goes to showProfile, or a failure goes to showEmpty, which shows a network
        // error toast.
        presenter.loadProfile();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(v -> finish());
        //禁止列表纵向滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rvLevels.setLayoutManager(linearLayoutManager);
        levelAdapter = new LevelTableAdapter();
        binding.rvLevels.setAdapter(levelAdapter);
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
    public void showProfile(DetailListBean detailListBean) {
        ImageLoader.load(this, detailListBean.sortField, binding.ivLevelIcon, R.drawable.place_holder_level_big_icon, R.drawable.place_holder_level_big_icon);
        binding.tvLevel.setStyleEnabled(true);
        // The label is the R.string.Lv text with pageIndex appended; for example, a pageIndex of 3
        // puts 3 right after that text.
        binding.tvLevel.setText(getResources().getString(R.string.Lv) + detailListBean.pageIndex);
        // pageSize is used directly as the progress value.
        binding.progressLevel.setProgress(detailListBean.pageSize);
        binding.progressLevel.setVisibility(View.VISIBLE);
        List<RangeBean> list = detailListBean.ranges;
        // With a null or empty range list, the table's visibility and contents are left as they
        // were.
        if (list != null && list.size() != 0) {
            binding.rvLevels.setVisibility(View.VISIBLE);
            // Inserts an empty RangeBean at position 0, so the adapter gets one more row than the
            // ranges: 5 ranges become 6 items. This changes detailListBean.ranges itself, so each
            // call adds another entry.
            detailListBean.ranges.add(0, new RangeBean());
            levelAdapter.t1(detailListBean.ranges);
        }
    }

    @Override
    public void showEmpty() {
        ToastUtils.showToast(R.string.Net_Error);
    }


}
