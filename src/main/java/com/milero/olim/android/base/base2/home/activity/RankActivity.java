/*
 * Shows a two-tab ranking screen in which each tab header restyles the headers and swaps a
 * fragment in fl_content. initView2 wires the clicks, selects tab 0 and builds the two popups: the
 * rule popup opened from the rule icon and the ranking popup opened from either window bar.
 * onClick routes view ids to tab switches, the ranking popup or finish. The active tab is held in
 * currentTab, and each fragment is tagged with a prefix plus its tab index so later switches can
 * find it again.
 */
package com.milero.olim.android.base.base2.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.binding.RankBinding;
import app.common.DensityUtil;

import app.profile3.EmptyContract;
import app.profile3.EmptyPresenter;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base2.home.fragment.GoddessRankFragment;
import com.milero.olim.android.base.base2.home.fragment.RankGoddessFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import popup.CountryPopup;

public class RankActivity extends BaseMvpActivity<RankBinding, EmptyContract.Presenter>
        implements EmptyContract.View2, View.OnClickListener, CountryPopup.CountryPopupListener {

    public CountryPopup rankPopup;
    public CountryPopup rulePopup;

    /**
     * -1 means no tab is shown yet. The first setCurrentTab(0) therefore always switches, and the
     * other tab's fragment, which may have been restored, is looked up instead of a previous one.
     */
    public int currentTab = -1;
    /**
     * updateTabStyles compares against these values, and the tab methods pass the matching
     * literals 0 and 1 to setCurrentTab.
     */
    public int goddessTab = 0;
    public int maleGodTab = 1;

    /**
     * Combined with the tab index by fragmentTag, so tab 1 becomes "RankActivityFragment_1".
     */
    public static final String FRAGMENT_TAG_PREFIX = "RankActivityFragment_";

    @Override
    public RankBinding createBinding() {
        return RankBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.rltGoddess.setOnClickListener(this);
        binding.rltMaleGod.setOnClickListener(this);
        // Styles are set before the fragment switch, so the goddess header is selected from the
        // first frame.
        updateTabStyles(goddessTab);
        setCurrentTab(0);
        binding.ivBackUp.setOnClickListener(this);
        binding.llWindowBottom.setOnClickListener(this);
        binding.llWindowTop.setOnClickListener(this);
        initRulePopup();
        initRankPopup();

    }

    public final void initRankPopup() {
        // Popup 278dp in size. Its listener wires the close button, which dismisses through the
        // rankPopup field.
        rankPopup = new CountryPopup(this, R.layout.my_ranking_pop, DensityUtil.dp2px(this, 278), new CountryPopup.CountryPopupListener() {
            @Override
            public void onPopupCreated(View popupView, PopupWindow popupWindow) {
                //关闭pop弹框
                popupView.findViewById(R.id.iv_rankPopClose).setOnClickListener(v -> dismissPopup(v));
            }

            private void dismissPopup(View v) {
                rankPopup.dismiss();

            }
        });

    }

    public final void initRulePopup() {
        // Passes this activity as the listener, so its empty onPopupCreated receives the callback.
        rulePopup = new CountryPopup(this, R.layout.rank_rule_pop, DensityUtil.dp2px(this, 95), this);
        binding.ivRule.setOnClickListener(v -> showRulePopup(v));
    }

    @Override
    public void initData() {
        new EmptyPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.ll_windowBottom:
            // Both window bars open the same ranking popup.
            case R.id.ll_windowTop:
                showRankPopup();
                break;
            case R.id.rlt_Goddess:
                showGoddessTab();
                break;
            case R.id.rlt_MaleGod:
                showMaleGodTab();
                break;
            default:
                break;
        }
    }

    public final void showGoddessTab() {
        updateTabStyles(goddessTab);
        setCurrentTab(0);
    }

    public final void showMaleGodTab() {
        updateTabStyles(maleGodTab);
        setCurrentTab(1);
    }

    public final void showRankPopup() {
        rankPopup.showAtLocation(binding.rootView, true, Gravity.CENTER, 0, 0);
    }

    private void showRulePopup(View v) {
        // Drops below the rule icon with a 6dp vertical offset.
        rulePopup.showAsDropDown(binding.ivRule, true, 0, DensityUtil.dp2px(this, 6));
    }


    @Override
    public void onPopupCreated(View popupView, PopupWindow popupWindow) {
        //popup创建后回调，可在此方法内设置popup内部控件相关事件
    }


    /**
     * 跳转排行榜
     *
     * @param context
     */
    public static void start(final Context context) {
        ActivityStarter.start(context, RankActivity.class);
    }

    public final void updateTabStyles(int selectedTab) {
        // Any value other than goddessTab selects the male tab's style.
        boolean goddessTabSelected = selectedTab == goddessTab;
        if (goddessTabSelected) {
            binding.goddessIndicator.setVisibility(View.VISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(true);
            binding.tvGoddess.invalidate();
            binding.maleGodIndicator.setVisibility(View.INVISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(false);
            binding.tvMaleGod.invalidate();
        } else {
            binding.goddessIndicator.setVisibility(View.INVISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(false);
            binding.tvGoddess.invalidate();
            binding.maleGodIndicator.setVisibility(View.VISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(true);
            binding.tvMaleGod.invalidate();
        }
    }

    public final void setCurrentTab(int tab) {
        // Tapping the tab that is already active does nothing, so no fragment transaction runs.
        if (tab != currentTab) {
            switchTab(tab, currentTab);
            currentTab = tab;
        }
    }


    public final void switchTab(int tab, int previousTab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // With no previous tab, 1 - tab names the other tab; for tab 0 it looks up
        // "RankActivityFragment_1".
        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(previousTab >= 0 ? previousTab : 1 - tab));
        if (lastFragment != null) {
            transaction.u(lastFragment);
        }

        Fragment curFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(tab));
        // A new fragment is created only when none carries this tab's tag, so repeated switches
        // reuse one fragment per tab.
        if (curFragment == null) {
            transaction.c(R.id.fl_content, createFragment(tab), fragmentTag(tab));
        } else {
            transaction.P(curFragment);
        }
        transaction.m();
    }

    public final Fragment createFragment(int tab) {
        // Tab 0 gives RankGoddessFragment, tab 1 GoddessRankFragment, and any other index falls
        // back to RankGoddessFragment.
        if (tab == 0) {
            return RankGoddessFragment.newInstance();
        } else if (tab == 1) {
            return GoddessRankFragment.newInstance();
        } else {
            return RankGoddessFragment.newInstance();
        }
    }

    public final String fragmentTag(int tab) {
        return FRAGMENT_TAG_PREFIX + tab;
    }
}
