/*
 * Hosts two ranking tabs in one container, plus a rule popup below the rule icon and a centred
 * ranking popup. initView styles and selects the goddess tab first, and onClick then routes taps
 * to the tab selectors or the popup. Selecting a tab runs updateTabStyles for the indicators and
 * bold text, then selectTab, which skips the fragment swap when that tab is already current.
 * Fragments are found by fragmentTag, so one the fragment manager has restored is shown again
 * instead of being added twice.
 */
package com.milero.olim.android.base.base6.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base6.home.fragment.RankGoddessFragment;
import com.milero.olim.android.base.base6.home.fragment.RankListFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.DensityUtil;

import app.userinfo.EmptyContract;
import app.userinfo.EmptyPresenter;

import popup.CountryPopup;

import app.binding.RankBinding;

public class RankActivity extends BaseMvpActivity<RankBinding, EmptyContract.EmptyCallbacks> implements EmptyContract.EmptyView, View.OnClickListener, CountryPopup.CountryPopupListener {
    /**
     * Combined with the tab index: tab 1 gets the tag "RankActivityFragment_1".
     */
    public static final String fragmentTagPrefix = "RankActivityFragment_";
    /**
     * -1 means no tab is shown yet, so the first selectTab always switches.
     */
    public int currentTab = -1;

    public int goddessTab = 0;
    public int maleGodTab = 1;

    public CountryPopup rulePopup;
    public CountryPopup goddessPopup;


    private void onRuleClick(View v) {
        rulePopup.showBelow(binding.ivRule, true, 0, DensityUtil.dp2px(this, 6));
    }

    public static void start(Context context) {
        ActivityStarter.start(context, RankActivity.class);
    }

    /**
     * Hides the old tab's fragment, or with no old tab the other tab's restored one, if it exists. The new one is added on first use and only shown
     * after that.
     */
    public final void switchFragment(int newTab, int oldTab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment from = null;
        // From the start state selectTab(0) calls switchFragment(0, -1): it hides the tab 1
        // fragment if one was restored, then adds or shows the tab 0 fragment.
        if (oldTab >= 0) {
            from = getSupportFragmentManager().findFragmentByTag(fragmentTag(oldTab));
        } else {
            from = getSupportFragmentManager().findFragmentByTag(fragmentTag(newTab == maleGodTab ? goddessTab : maleGodTab));
        }
        if (from != null) {
            ft.hide(from);
        }
        Fragment toF = getSupportFragmentManager().findFragmentByTag(fragmentTag(newTab));
        if (toF == null) {
            ft.add(R.id.fl_content, createFragment(newTab), fragmentTag(newTab));
        } else {
            ft.show(toF);
        }
        ft.commit();
    }

    /**
     * Tab 1 gives the list fragment; tab 0 and any other value give the goddess fragment.
     */
    public final Fragment createFragment(int tab) {
        switch (tab) {
            case 1:
                return RankListFragment.newInstance();
            case 0:
                return RankGoddessFragment.newInstance();
            default:
                return RankGoddessFragment.newInstance();
        }
    }

    public final String fragmentTag(int tab) {
        return fragmentTagPrefix + tab;
    }

    public final void selectGoddessTab() {
        updateTabStyles(goddessTab);
        selectTab(0);
    }

    public final void selectMaleGodTab() {
        updateTabStyles(maleGodTab);
        selectTab(1);
    }

    public final void updateTabStyles(int targetTab) {
        // The two tabs mirror each other: the selected one gets a visible indicator and fake-bold
        // text, and the other is made INVISIBLE so the layout keeps its space.
        boolean goddessSelected = targetTab == goddessTab;
        if (goddessSelected) {
            binding.vGoddessIndicator.setVisibility(View.VISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(true);
            binding.tvGoddess.invalidate();
            binding.vMaleGodIndicator.setVisibility(View.INVISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(false);
            binding.tvMaleGod.invalidate();
        } else {
            binding.vGoddessIndicator.setVisibility(View.INVISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(false);
            binding.tvGoddess.invalidate();
            binding.vMaleGodIndicator.setVisibility(View.VISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(true);
            binding.tvMaleGod.invalidate();
        }
    }

    /**
     * currentTab changes only after the transaction is queued, so switchFragment still gets the
     * previous tab to hide.
     */
    public final void selectTab(int tab) {
        if (tab != currentTab) {
            switchFragment(tab, currentTab);
            currentTab = tab;
        }
    }

    @Override
    public void initData() {
        // Only constructs the presenter with this view.
        new EmptyPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.llWindowTop.setOnClickListener(this);
        binding.llWindowBottom.setOnClickListener(this);
        updateTabStyles(goddessTab);
        selectTab(0);
        binding.ivBackUp.setOnClickListener(this);
        binding.rltGoddess.setOnClickListener(this);
        binding.rltMaleGod.setOnClickListener(this);
        initRulePopup();
        initGoddessPopup();
    }

    public final void initRulePopup() {
        rulePopup = new CountryPopup(this, R.layout.rank_rule_pop, DensityUtil.dp2px(this, 95), this);
        binding.ivRule.setOnClickListener(v -> onRuleClick(v));
    }

    public final void initGoddessPopup() {
        // The close icon is found in the view passed to onPopupCreated and dismisses this popup.
        goddessPopup = new CountryPopup(this, R.layout.my_ranking_pop, DensityUtil.dp2px(this, 278), new CountryPopup.CountryPopupListener() {
            @Override
            public void onPopupCreated(View anchor, PopupWindow popupWindow) {
                View view = anchor.findViewById(R.id.iv_rankPopClose);
                view.setOnClickListener(v -> closePopup(v));
            }

            private void closePopup(View v) {
                goddessPopup.dismiss();
            }
        });
    }

    public final void showGoddessPopup() {
        goddessPopup.showAt(binding.rootLayout, true, Gravity.CENTER, 0, 0);
    }

    @Override
    public RankBinding createBinding() {
        return RankBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rlt_Goddess:
                selectGoddessTab();
                break;
            case R.id.rlt_MaleGod:
                selectMaleGodTab();
                break;
            // Both window areas open the same centred ranking popup.
            case R.id.ll_windowTop:
            case R.id.ll_windowBottom:
                showGoddessPopup();
                break;
            default:
                break;
        }
    }

    /**
     * The rule popup uses this activity as its listener, and this hook adds nothing to it.
     */
    @Override
    public void onPopupCreated(View anchor, PopupWindow popupWindow) {

    }
}
