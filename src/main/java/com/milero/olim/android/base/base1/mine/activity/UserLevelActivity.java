/*
 * Shows the user's level. initData builds a UserInfoPresenterImpl for this view and requests the
 * user info. showUserInfo then fills the level icon, level text, progress bar and a table of level
 * ranges, while showError shows a network toast.
 */
package com.milero.olim.android.base.base1.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.mvp.UserInfoContract;
import app.account.mvp.UserInfoPresenterImpl;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import adapter2.TableLevelAdapter;

import app.binding.UserLevelBinding;
import app.common.ToastUtils;
import app.model3.DetailListBean;
import app.model3.RangeBean;

import java.util.List;

import image.ImageLoader;

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, UserInfoContract.UserInfoPresenter> implements UserInfoContract.UserInfoView {
    public TableLevelAdapter levelAdapter;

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


    /**
     * The bean's fields are used as they stand: sortField is the icon URL, pageIndex is appended
     * to the Lv text, and pageSize becomes the progress value.
     */
    @Override
    public void showUserInfo(DetailListBean detailListBean) {
        ImageLoader.loadImage(this, detailListBean.sortField, binding.ivLevelIcon, R.drawable.place_holder_level_big_icon, R.drawable.place_holder_level_big_icon);
        binding.tvLevel.setHighlight(true);
        binding.tvLevel.setText(getResources().getString(R.string.Lv) + detailListBean.pageIndex);
        binding.progressLevel.setProgress(detailListBean.pageSize);
        binding.progressLevel.setVisibility(View.VISIBLE);
        List<RangeBean> ranges = detailListBean.ranges;
        // The table is made visible only when ranges has entries. A blank RangeBean is inserted at
        // index 0 of the bean's own list, so the adapter gets one extra leading row; for example,
        // 5 ranges become 6 rows.
        if (ranges != null && ranges.size() != 0) {
            binding.rvLevels.setVisibility(View.VISIBLE);
            detailListBean.ranges.add(0, new RangeBean());
            levelAdapter.t1(detailListBean.ranges);
        }

    }

    @Override
    public void showError() {

        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void initData() {


        new UserInfoPresenterImpl(this);
        presenter.loadUserInfo();

    }

    @Override
    public void initView2(Bundle savedInstanceState) {


        binding.ivBackUp.setOnClickListener(view -> finish());
        // Vertical scrolling is turned off for the level table.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rvLevels.setLayoutManager(linearLayoutManager);
        levelAdapter = new TableLevelAdapter();
        binding.rvLevels.setAdapter(levelAdapter);

    }
}
