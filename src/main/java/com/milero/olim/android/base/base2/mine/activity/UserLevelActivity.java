/*
 * Shows the user's VIP level. initData creates a presenter and asks it for the VIP status, and
 * showVipStatus fills the icon, the level text, the progress bar and a table of level ranges.
 * initView sets up the table list, and its adapter receives the ranges with an empty header row
 * added in front.
 */
package com.milero.olim.android.base.base2.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.vip.adapter.LevelTableAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.model3.DetailListBean;
import app.model3.RangeBean;

import app.binding.UserLevelBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.ToastUtils;

import app.account2.VipStatusContract;
import app.account2.VipStatusPresenterImpl;

import image.ImageLoader;

import java.util.List;

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, VipStatusContract.VipStatusPresenter>
        implements VipStatusContract.VipStatusView {
    public LevelTableAdapter levelAdapter;

    public static void start(Context context) {
        ActivityStarter.start(context, UserLevelActivity.class);
    }

    @Override
    public UserLevelBinding createBinding() {
        return UserLevelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onLoadStart() {
        showLoadingDialog();
    }

    @Override
    public void onLoadEnd() {
        dismissLoadingDialog();
    }

    @Override
    public void showVipStatus(DetailListBean data) {
        ImageLoader.load(this, data.iconUrl, binding.levelIcon,R.drawable.place_holder_level_big_icon,R.drawable.place_holder_level_big_icon);
        binding.levelText.setBold(true);
        // The level text is the Lv string resource followed by the number, so level 5 shows that
        // string plus "5".
        binding.levelText.setText(getResources().getString(R.string.Lv) + data.level);
        binding.levelProgress.setProgress(data.progress);
        binding.levelProgress.setVisibility(View.VISIBLE);
        final List<RangeBean> levelDesp = data.levelRanges;
        // The table is made visible only when ranges exist; a null or empty list leaves it
        // untouched.
        if (levelDesp != null && levelDesp.size() != 0) {
            binding.levelList.setVisibility(View.VISIBLE);
            // empty first row serves as the table header
            data.levelRanges.add(0, new RangeBean());
            // The header row goes into the presenter's own list, so a second call with the same
            // list would add a second blank row.
            levelAdapter.t1(data.levelRanges);
        }
    }

    @Override
    public void onVipEmpty() {
        ToastUtils.showToast(R.string.Net_Error);
    }

    @Override
    public void initData() {
        // The presenter is not stored here; the next line relies on its construction to fill
        // presenter.
        new VipStatusPresenterImpl(this);
        presenter.loadVipStatus();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.backButton.setOnClickListener(view -> finish());
        // Vertical scrolling is turned off for this list, so it never scrolls by itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.levelList.setLayoutManager(manager);
        levelAdapter = new LevelTableAdapter();
        binding.levelList.setAdapter(levelAdapter);
    }
}
