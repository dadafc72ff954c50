/*
 * Hosts two ranking lists in one container, switched by two tab headers, plus two popups for the
 * rules and the user's own ranking. A tab click restyles the headers through updateTabStyle, then
 * calls selectTab, which calls switchFragment only when the position changes. switchFragment hides
 * the previous tab's fragment and shows or adds the new one. Fragments are found by a tag built
 * from a fixed prefix and the position, so ones the fragment manager restores are reused instead
 * of added again. currentTab records which position is on screen.
 */
package com.milero.olim.android.base.base4.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import contact.EmptyContract;
import contact.EmptyPresenterImpl;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base4.home.fragment.RankGoddessFragment;
import com.milero.olim.android.base.base4.home.fragment.RankListFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import popup.CountryPopup;

import app.binding.RankBinding;
import app.common.DensityUtil;

/**
 * 排行榜界面
 */
public class RankActivity extends BaseMvpActivity<RankBinding, EmptyContract.EmptyPresenter> implements EmptyContract.EmptyView, View.OnClickListener, CountryPopup.CountryPopupListener {
    /**
     * Each tag is this prefix plus the tab position, e.g. "RankActivityFragment_1" for the second
     * tab; switchFragment also uses the prefix to recognise restored tab fragments.
     */
    public static final String FRAGMENT_TAG_PREFIX = "RankActivityFragment_";

    /**
     * -1 means no tab is shown yet, so the first selectTab hides only restored tab fragments other
     * than the one it shows.
     */
    public int currentTab = -1;
    /**
     * Tab ids for updateTabStyle; they match the positions 0 and 1 passed to selectTab.
     */
    public int goddessTab = 0;
    public int maleGodTab = 1;
    public CountryPopup rulePopup, myRankPopup;


    public static void start(Context context) {
        ActivityStarter.start(context, RankActivity.class);
    }


    @Override
    public RankBinding createBinding() {
        return RankBinding.inflate(getLayoutInflater());
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // The page opens on the first tab, with header style and content set together so the
        // highlighted header matches the fragment shown.
        binding.rltGoddess.setOnClickListener(RankActivity.this);
        binding.rltMaleGod.setOnClickListener(RankActivity.this);
        updateTabStyle(goddessTab);
        selectTab(0);
        binding.ivBackUp.setOnClickListener(RankActivity.this);
        binding.llWindowBottom.setOnClickListener(RankActivity.this);
        binding.llWindowTop.setOnClickListener(RankActivity.this);

        initRulePopup();
        initMyRankPopup();
    }

    @Override
    public void initData() {
        new EmptyPresenterImpl(this);
    }


    @Override
    public void onClick(View v) {
        // Both window areas open the same my-ranking popup.
        switch (v.getId()) {
            case R.id.rlt_Goddess:
                onGoddessTabClick();
                break;
            case R.id.rlt_MaleGod:
                onMaleGodTabClick();
                break;
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.ll_windowBottom:
            case R.id.ll_windowTop:
                showMyRankPopup();
                break;
        }
    }


    /**
     * Exactly one header gets the visible underline and fake-bold text, and any position other
     * than goddessTab selects the second header. invalidate forces a redraw after each paint
     * change.
     */
    public final void updateTabStyle(int position) {
        if (position == goddessTab) {
            //美女tab
            binding.viewGoddessSelected.setVisibility(View.VISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(true);
            binding.tvGoddess.invalidate();
            //帅哥tab
            binding.viewGodSelected.setVisibility(View.INVISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(false);
            binding.tvMaleGod.invalidate();
        } else {
            //美女tab
            binding.viewGoddessSelected.setVisibility(View.INVISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(false);
            binding.tvGoddess.invalidate();
            //帅哥tab
            binding.viewGodSelected.setVisibility(View.VISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(true);
            binding.tvMaleGod.invalidate();
        }
    }

    // 美女榜tab
    public final void onGoddessTabClick() {
        updateTabStyle(goddessTab);
        selectTab(0);
    }

    // 帅哥榜tab
    public final void onMaleGodTabClick() {
        updateTabStyle(maleGodTab);
        selectTab(1);
    }

    /**
     * Reselecting the current tab does nothing, so repeated clicks do not rebuild fragments;
     * currentTab changes only after the switch.
     */
    public final void selectTab(int position) {
        if (position != currentTab) {
            switchFragment(position, currentTab);
            currentTab = position;
        }
    }

    public final String fragmentTag(int position) {
        return FRAGMENT_TAG_PREFIX + position;
    }

    public final void switchFragment(int show, int hide) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // hide
        Fragment hideFragment = null;
        // On the first switch, restored tab fragments other than the shown one are hidden;
        // otherwise the hide step is skipped when no fragment has that tag.
        if (hide >= 0) {
            hideFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(hide));
        } else {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                String tag = restored.getTag();
                if (tag != null && tag.startsWith(FRAGMENT_TAG_PREFIX) && !tag.equals(fragmentTag(show))) {
                    transaction.hide(restored);
                }
            }
        }
        if (hideFragment != null) {
            transaction.hide(hideFragment);
        }

        // show
        Fragment showFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(show));
        // An existing fragment is shown rather than added again, which keeps its state across tab
        // switches; only a missing one is created and added to fl_content under its tag.
        if (showFragment == null) {
            showFragment = createFragment(show);
            transaction.add(R.id.fl_content, showFragment, fragmentTag(show));
        } else {
            transaction.show(showFragment);
        }
        transaction.commit();
    }

    /**
     * Position 1 maps to RankListFragment; 0 and every other value map to RankGoddessFragment.
     */
    public final Fragment createFragment(int position) {
        // 0: 美女榜, 1: 帅哥榜
        return position != 0 ? position != 1 ? RankGoddessFragment.newInstance() : RankListFragment.newInstance() : RankGoddessFragment.newInstance();
    }

    public final void initRulePopup() {
        // The rules popup is built with 95dp converted to pixels and this activity as its
        // listener, whose onPopupShown does nothing.
        rulePopup = new CountryPopup(this, R.layout.rank_rule_pop, DensityUtil.dp2px(this, 95.0F), this);
        binding.tvRule.setOnClickListener(this::onRuleClick);
    }

    private void onRuleClick(View view) {
        // Drops the rules popup below tvRule, shifted 6dp down.
        rulePopup.showAsDropDown(binding.tvRule, true, 0, DensityUtil.dp2px(this, 6.0F));
    }

    @Override
    public void onPopupShown(View rootView, PopupWindow popup) {

    }

    public final void initMyRankPopup() {
        // The my-ranking popup is built with 278dp converted to pixels; its listener wires the
        // close icon each time the popup's view is shown.
        myRankPopup = new CountryPopup(this, R.layout.my_ranking_pop, DensityUtil.dp2px(this, 278.0F), new CountryPopup.CountryPopupListener() {
            @Override
            public void onPopupShown(View rootView, PopupWindow popup) {
                rootView.findViewById(R.id.iv_rankPopClose).setOnClickListener(view -> closePopup(view));
            }
        });
    }

    private void closePopup(View view) {
        myRankPopup.dismiss();
    }

    //显示我的排名
    public final void showMyRankPopup() {
        // 弹出自定义 Popup
        myRankPopup.showAtLocation(binding.getRoot(), true, Gravity.CENTER, 0, 0);
    }
}
