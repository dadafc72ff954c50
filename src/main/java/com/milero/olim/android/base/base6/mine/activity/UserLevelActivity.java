/*
 * Shows the user's level screen: an icon, the Lv label with the level number, a progress bar and a
 * non-scrolling table of level ranges. initData builds a UserInfoPresenter around this view and
 * calls loadUserInfo; the result comes back to showUserInfo or to showEmptyUserInfo. levelAdapter
 * is created in initView and must exist before showUserInfo runs.
 */
package com.milero.olim.android.base.base6.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.adapter7.LevelTableAdapter;
import app.binding.UserLevelBinding;
import app.common.ToastUtils;
import app.image.ImageLoader;
import app.model3.DetailListBean;
import app.model3.RangeBean;
import app.presenter7.UserInfoContract;
import app.presenter7.UserInfoPresenter;

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, UserInfoContract.Presenter> implements UserInfoContract.View2 {

    public LevelTableAdapter levelAdapter;

    public static void start(Context context) {
        ActivityStarter.start(context, UserLevelActivity.class);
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
    public void showUserInfo(DetailListBean bean) {
        // sortField is loaded as the icon, pageIndex is shown as the level and pageSize is used as
        // the progress value.
        ImageLoader.loadImage(this, bean.sortField, binding.ivLevelIcon, R.drawable.place_holder_level_big_icon, R.drawable.place_holder_level_big_icon);
        binding.tvLevel.enableStyle(true);
        String lv = getResources().getString(R.string.Lv);
        // The Lv string is followed directly by pageIndex, with no separator.
        binding.tvLevel.setText(lv + bean.pageIndex);
        binding.progressLevel.setProgress(bean.pageSize);
        binding.progressLevel.setVisibility(View.VISIBLE);
        // The table is made visible and filled only when ranges has at least one entry.
        if (bean.ranges!=null && bean.ranges.size()!=0) {
            binding.rvLevel.setVisibility(View.VISIBLE);
            // an empty first row serves as the table header
            bean.ranges.add(0, new RangeBean());
            levelAdapter.t1(bean.ranges);
        }
    }

    @Override
    public void showEmptyUserInfo() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void initData() {
        new UserInfoPresenter(this);
        presenter.loadUserInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(v -> finish());
        // Vertical scrolling is turned off, so the RecyclerView does not scroll its rows itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rvLevel.setLayoutManager(layoutManager);
        levelAdapter = new LevelTableAdapter();
        binding.rvLevel.setAdapter(levelAdapter);
    }

    @Override
    public UserLevelBinding createBinding() {
        return UserLevelBinding.inflate(getLayoutInflater());
    }
}
