/*
 * Ranking screen with two tabs, each a fragment in fl_content whose tag is
 * RANK_FRAGMENT_TAG_PREFIX plus the tab index. A tap on a tab header restyles the headers and
 * calls selectTab, which hides the current fragment and shows or adds the target in one
 * transaction. initView2 shows tab 0 first and sets up two popups: a rules dropdown under tvRule
 * and a centered popup opened from either window bar.
 */
package com.milero.olim.android.base.base5.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.binding.RankBinding;
import app.common.DensityUtil;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base5.home.fragment.RankGoddessFragment;
import com.milero.olim.android.base.base5.home.fragment.RankListFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import contact2.EmptyContract;
import contact2.EmptyPresenter;

import popup.CountryPopup;

public class RankActivity extends BaseMvpActivity<RankBinding, EmptyContract.Presenter> implements EmptyContract.View2, View.OnClickListener, CountryPopup.CountryPopupListener {

    /**
     * With this prefix, tab 0 (goddess) has tag "RankActivityFragment_0" and tab 1 (list) has
     * "RankActivityFragment_1".
     */
    public static final String RANK_FRAGMENT_TAG_PREFIX = "RankActivityFragment_";

    /**
     * Style indices for updateTabStyle. The fragment indices passed to selectTab are the literals
     * 0 and 1, kept paired with these in the select methods.
     */
    private int maleGodTab = 1;
    private int goddessTab = 0;

    /**
     * -1 means nothing is shown yet, so the first selectTab always switches and hides only tab
     * fragments restored by the manager.
     */
    private int currentTab = -1;

    /**
     * Passes this activity as its creation listener, and onPopupCreated does nothing.
     */
    private CountryPopup rulePopup;

    private CountryPopup goddessPopup;

    @Override
    public RankBinding createBinding() {
        return RankBinding.inflate(getLayoutInflater());
    }

    public static void start(Context context) {
        ActivityStarter.start(context, RankActivity.class);
    }

    @Override
    public void initData() {
        new EmptyPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.rltGoddess.setOnClickListener(this);
        binding.rltMaleGod.setOnClickListener(this);
        // 刷新榜
        updateTabStyle(goddessTab);
        // currentTab is still -1 here, so this first switch takes the path that hides restored tab
        // fragments.
        selectTab(0);

        binding.ivBackUp.setOnClickListener(this);

        binding.llWindowBottom.setOnClickListener(this);
        binding.llWindowTop.setOnClickListener(this);

        initRulePopup();

        initGoddessPopup();
    }

    private void initGoddessPopup() {
        // 278dp high. Its close button is wired when the popup view is created.
        goddessPopup = new CountryPopup(this, R.layout.my_ranking_pop,
                DensityUtil.dp2px(this, 278.0F), (view, window) -> {
            view.findViewById(R.id.iv_rankPopClose).setOnClickListener(this::dismissGoddessPopup);
        });
    }

    private void dismissGoddessPopup(View view) {
        goddessPopup.dismiss();
    }

    private void showGoddessPopup() {
        goddessPopup.showAtLocation(binding.root, true, Gravity.CENTER, 0, 0);
    }

    private void initRulePopup() {
        rulePopup = new CountryPopup(this, R.layout.rank_rule_pop, DensityUtil.dp2px(this, 95.0F), this);
        binding.tvRule.setOnClickListener(this::showRulePopup);
    }

    private void showRulePopup(View view) {
        // Drops the rules popup 6dp below tvRule.
        int y_off = DensityUtil.dp2px(this, 6.0F);
        rulePopup.showAsDropDown(binding.tvRule, true, 0, y_off);
    }

    @Override
    public void onPopupCreated(View view, PopupWindow window) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.ll_windowBottom:
            case R.id.ll_windowTop:
                showGoddessPopup();
                break;
            case R.id.rlt_MaleGod:
                selectMaleGodTab();
                break;
            case R.id.rlt_Goddess:
                selectGoddessTab();
                break;
        }
    }


    private void selectGoddessTab() {
        updateTabStyle(goddessTab);
        selectTab(0);
    }
    private void selectMaleGodTab() {
        updateTabStyle(maleGodTab);
        selectTab(1);
    }

    /**
     * 更新sort按钮选的样式
     */
    private void updateTabStyle(int index) {
        // Any index other than goddessTab styles the male tab as selected.
        if (index == goddessTab) {
            binding.viewGoddessSelected.setVisibility(View.VISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(true);
            binding.tvGoddess.invalidate();

            binding.viewGodSelected.setVisibility(View.INVISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(false);
            binding.tvMaleGod.invalidate();
        } else {
            binding.viewGoddessSelected.setVisibility(View.INVISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(false);
            binding.tvGoddess.invalidate();

            binding.viewGodSelected.setVisibility(View.VISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(true);
            binding.tvMaleGod.invalidate();
        }
    }

    /**
     * Selecting the shown tab returns early, so repeated taps commit no transaction.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        switchFragment(index, currentTab);
        currentTab = index;
    }

    /**
     * Builds one transaction. For example, going from 0 to 1 hides the fragment tagged _0, then
     * shows the _1 fragment or adds a new RankListFragment when the manager holds none.
     */
    private void switchFragment(int showTab, int hideTab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideFragment = null;
        if (hideTab >= 0) {
            hideFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(hideTab));
        } else {
            // Tab fragments restored by the manager are hidden, except the one to be shown.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                String tag = fragment.getTag();
                if (tag != null && tag.startsWith(RANK_FRAGMENT_TAG_PREFIX)
                        && !tag.equals(fragmentTag(showTab))) {
                    transaction.hide(fragment);
                }
            }
        }
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }
        Fragment showFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(showTab));
        if (showFragment == null) {
            transaction.add(R.id.fl_content, createFragment(showTab), fragmentTag(showTab));
        } else {
            transaction.show(showFragment);
        }
        // commit() schedules the transaction to run later on the main thread rather than at once.
        transaction.commit();
    }

    /**
     * Any index other than 0 or 1 falls back to the goddess fragment.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return RankGoddessFragment.newInstance();
            case 1:
                return RankListFragment.newInstance();
        }
        return RankGoddessFragment.newInstance();
    }

    public String fragmentTag(int index) {
        return RANK_FRAGMENT_TAG_PREFIX + index;
    }

}
