/*
 * Shows the user's level: the presenter loads one DetailListBean, and showWallet fills the level
 * icon, label, progress bar and a table of ranges. The table is a non-scrolling list fed through
 * LevelTableAdapter, and a failed load only shows a network-error toast.
 */
package com.milero.olim.android.base.base4.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.adapter4.LevelTableAdapter;
import app.binding.UserLevelBinding;
import app.common.ToastUtils;
import app.model3.DetailListBean;
import app.model3.RangeBean;
import app.presenter4.WalletContract;
import app.presenter4.WalletPresenterImpl;
import image.ImageLoader;

import java.util.List;

public class UserLevelActivity extends BaseMvpActivity<UserLevelBinding, WalletContract.WalletPresenter> implements WalletContract.WalletView {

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
        // The presenter instance is not kept here; loadWallet goes through the inherited presenter
        // field.
        new WalletPresenterImpl(this);
        presenter.loadWallet();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.ivBackUp.setOnClickListener(v -> finish());
        // Vertical scrolling is disabled on this manager, so the level list itself never scrolls.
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
    public void showLoading() { showLoadingDialog();}

    @Override
    public void hideLoading() { dismissLoadingDialog(); }

    @Override
    public void showWallet(DetailListBean record) {
        // sortField serves as the icon URL, with the same placeholder for loading and failure.
        ImageLoader.loadImage(this, record.sortField, binding.ivLevelIcon, R.drawable.place_holder_level_big_icon, R.drawable.place_holder_level_big_icon);
        binding.tvLevel.setHighlighted(true);
        // The label is the Lv string followed by pageIndex, so pageIndex 3 gives the Lv text with
        // 3 appended; pageSize becomes the progress value.
        binding.tvLevel.setText(getResources().getString(R.string.Lv) +  "" + record.pageIndex);
        binding.pbLevel.setProgress(record.pageSize);
        binding.pbLevel.setVisibility(View.VISIBLE);
        List<RangeBean> records = record.ranges;
        // With null or empty ranges the table is left untouched and nothing reaches the adapter.
        if (records == null || records.size() == 0) {
        } else {
            binding.rvLevel.setVisibility(View.VISIBLE);
            // Inserts a blank RangeBean at index 0 of the record's own list, so 4 ranges reach the
            // adapter as 5 items with the blank one first.
            record.ranges.add(0, new RangeBean());
            levelAdapter.t1(record.ranges);
        }
    }

    @Override
    public void showEmpty() {
        ToastUtils.showToast(R.string.Net_Error);
    }


}
