/*
 * Shows two ranking tabs, each a fragment in fl_content, plus a rules popup and a ranking popup. A
 * tab header click restyles the headers and calls selectTab, which ignores reselection and calls
 * switchFragment to hide the previous tab and show or add the new one. Fragments are keyed by
 * FRAGMENT_TAG_PREFIX plus the tab index. currentTab starts at -1, so the first selectTab(0) in
 * initView2 always switches. The rules popup drops below tvRule; the ranking popup is centred on
 * the root and closed by its own close icon.
 */
package com.milero.olim.android.base.base3.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base3.home.fragment.RankGoddessFragment;
import com.milero.olim.android.base.base3.home.fragment.RankListFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.DensityUtil;

import popup.CountryPopup;

import app.contact.EmptyContract;
import app.contact.EmptyPresenter;

import app.binding.RankBinding;

/**
 * 描述：排行界面
 */

public class RankActivity extends BaseMvpActivity<RankBinding, EmptyContract.EmptyPresenterApi> implements EmptyContract.EmptyView, View.OnClickListener,CountryPopup.CountryPopupListener {

    /**
     * Tags come out as the prefix plus "0" for the goddess tab and "1" for the other, so each tab
     * maps to one fragment.
     */
    public static final String FRAGMENT_TAG_PREFIX = "RankActivityFragment_";
    private CountryPopup goddessPopup;
    /**
     * -1 means no tab has been shown yet, which makes the first selectTab call always switch.
     */
    private int currentTab = -1;
    /**
     * Style indices for updateTabStyle; selectTab uses the literals 0 and 1, which match these
     * values.
     */
    private int goddessTab = 0;//女神tab
    private int maleGodTab = 1;//男神tab

    private CountryPopup rulePopup;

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
        // Start on the goddess tab, both in header style and in content.
        updateTabStyle(goddessTab);
        selectTab(0);
        binding.ivBackUp.setOnClickListener(this);

        binding.llWindowBottom.setOnClickListener(this);
        binding.llWindowTop.setOnClickListener(this);
        initRulePopup();
        initGoddessPopup();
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
     * Any value other than goddessTab styles the male tab as selected.
     */
    private void updateTabStyle(int tab) {
        if (tab == goddessTab) {
            binding.viewGoddessSelected.setVisibility(View.VISIBLE);
            // Fake bold marks the selected title; invalidate redraws it since only the paint
            // changed.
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
     * currentTab is updated only after switchFragment, so switchFragment receives the previous tab
     * as its second argument.
     */
    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        switchFragment(tab,currentTab);
        currentTab = tab;
    }

    /**
     * As named here, the parameter currentTab holds the tab to show and tab holds the one
     * previously shown. The first call is switchFragment(0, -1): it hides the fragment tagged for
     * tab 1 if one exists, then shows or creates tab 0. A later male-tab click calls
     * switchFragment(1, 0).
     */
    private void switchFragment(int currentTab,int tab) {
        FragmentTransaction ft = getSupportFragmentManager().r();
        Fragment hideFragment = null;
        // While no tab has been shown (-1), the other tab's fragment may still exist from a
        // restored state, so it is looked up and hidden.
        hideFragment = getSupportFragmentManager().q0(fragmentTag(tab >= 0 ? tab : 1 - currentTab));
        if (hideFragment != null) {
            ft.u(hideFragment);
        }
        Fragment fragment = getSupportFragmentManager().q0(fragmentTag(currentTab));
        // No fragment under this tag yet, so createFragment builds one and it is placed in
        // fl_content with the same tag; otherwise the existing one is reused.
        if (fragment == null) {
            fragment = createFragment(currentTab);
            ft.c(R.id.fl_content, fragment, fragmentTag(currentTab));
        } else {
            ft.P(fragment);
        }
        ft.m();
    }

    /**
     * Any index other than 1 falls back to the goddess fragment.
     */
    private Fragment createFragment(int tab) {
        switch (tab) {
            case 0:
                return RankGoddessFragment.newInstance();
            case 1:
                return RankListFragment.newInstance();
            default:
                return RankGoddessFragment.newInstance();
        }

    }

    private String fragmentTag(int tab) {
        return FRAGMENT_TAG_PREFIX + tab;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_Goddess:
                selectGoddessTab();
                break;
            case R.id.rlt_MaleGod:
                selectMaleGodTab();
                break;
            case R.id.iv_backUp:
                finish();
                break;
            // Both window bars open the same ranking popup.
            case R.id.ll_windowTop:
            case R.id.ll_windowBottom:
                showGoddessPopup();
                break;
            default:
                break;
        }
    }

    //初始化规则pop
    private void initRulePopup(){
        // This activity is the listener, and its onPopupCreated is empty; the height is 95dp
        // converted to pixels.
        rulePopup = new CountryPopup(this, R.layout.rank_rule_pop,
                DensityUtil.dpToPx(this, 95.0F),
                this);
        binding.tvRule.setOnClickListener(this::showRulePopup);
    }

    //初始化女神pop
    private void initGoddessPopup(){
        // The anonymous listener wires the popup's close icon to dismiss it when the popup view is
        // created.
        goddessPopup = new CountryPopup(this, R.layout.my_ranking_pop, DensityUtil.dpToPx(this, 278.0F),
                new CountryPopup.CountryPopupListener() {
                    @Override
                    public void onPopupCreated(View popupView, PopupWindow popupWindow) {
                        popupView.findViewById(R.id.iv_rankPopClose).setOnClickListener(v -> closePopup(v));
                    }

                    private void closePopup(View v) {
                        goddessPopup.dismiss();
                    }
                });
    }
    /**
     * Callback for the rules popup; it needs no wiring.
     */
    @Override
    public void onPopupCreated(View popupView, PopupWindow popupWindow) {
    }

    private void showRulePopup(View view){
        // Anchored under tvRule with a vertical offset of 6dp converted to pixels.
        rulePopup.showAsDropDown(binding.tvRule, true, 0, DensityUtil.dpToPx(this, 6.0F));
    }

    private void showGoddessPopup(){
        // Centred over the whole root view with no offset.
        goddessPopup.showAtLocation(binding.root,true, Gravity.CENTER,0,0);
    }
}
