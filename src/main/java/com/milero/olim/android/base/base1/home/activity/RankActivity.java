/*
 * Hosts two ranking lists as tab fragments in fl_content, plus two popups. A tab click restyles
 * the header and calls selectTab, which hands the new and the previous tab to switchFragment.
 * Fragments are found by a tag built from a prefix and the tab index; each is added once and only
 * shown or hidden afterwards, so it keeps its state across switches. The same tags let the first
 * switch find fragments the framework restored. Both window rows open the same centered ranking
 * popup, and the rule text opens a small popup anchored to itself.
 */
package com.milero.olim.android.base.base1.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.home.fragment.RankGoddessFragment;
import com.milero.olim.android.home.fragment.RankListFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.DensityUtil;

import app.presenter5.SettingsContract;
import app.presenter5.SettingsPresenter;

import app.binding.RankBinding;

import popup.CountryPopup;

public class RankActivity extends BaseMvpActivity<RankBinding, SettingsContract.Presenter>
        implements SettingsContract.View2, View.OnClickListener, CountryPopup.CountryPopupListener {
    /**
     * A tag is this prefix plus the tab index, e.g. "RankActivityFragment_1" for the second tab.
     */
    public static final String FRAGMENT_TAG_PREFIX = "RankActivityFragment_";

    public CountryPopup rankPopup;
    public CountryPopup rulePopup;
    /**
     * -1 means no tab has been shown yet, so the first switch hides any restored tab fragment
     * other than the one it shows.
     */
    public int currentTab = -1;

    /**
     * Compared in updateTabStyle; selectTab is called with the literals 0 and 1, which match these
     * values.
     */
    public int goddessTab = 0;
    public int maleGodTab = 1;

    public static void start(Context context) {
        ActivityStarter.start(context, RankActivity.class);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public RankBinding createBinding() {
        return RankBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new SettingsPresenter(this);
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.rltGoddess.setOnClickListener(this);
        binding.rltMaleGod.setOnClickListener(this);

        // Since currentTab starts at -1, this first selectTab always runs switchFragment and shows
        // the goddess tab.
        updateTabStyle(goddessTab);
        selectTab(0);

        binding.ivBackUp.setOnClickListener(this);

        binding.llWindowBottom.setOnClickListener(this);
        binding.llWindowTop.setOnClickListener(this);

        initRulePopup();
        initRankPopup();
    }

    /**
     * Example: going from tab 0 to tab 1 hides "RankActivityFragment_0", then shows
     * "RankActivityFragment_1" or adds it if it does not exist yet.
     */
    public final void switchFragment(int tab, int lastTab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment lastFragment = null;
        if (lastTab >= 0) {
            lastFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(lastTab));
        } else {
            // With no previous tab to look up, every restored fragment carrying the prefix, except
            // the target, is hidden.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                String restoredTag = restored.getTag();
                if (restoredTag != null && restoredTag.startsWith(FRAGMENT_TAG_PREFIX)
                        && !restoredTag.equals(fragmentTag(tab))) {
                    transaction.hide(restored);
                }
            }
        }
        if (lastFragment != null) transaction.hide(lastFragment);
        Fragment tabFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag(tab));
        // Added only when no fragment with that tag exists, so switching through this method never
        // creates a second copy of a tab.
        if (tabFragment == null) {
            transaction.add(R.id.fl_content, createFragment(tab), fragmentTag(tab));
        } else {
            transaction.show(tabFragment);
        }
        // commit schedules the transaction rather than running it immediately.
        transaction.commit();
    }

    /**
     * Any index other than 0 or 1 falls back to the goddess fragment.
     */
    public final Fragment createFragment(int tab) {
        switch (tab) {
            case 0:
                return RankGoddessFragment.newInstance();
            case 1:
                return RankListFragment.newInstance();
        }
        return RankGoddessFragment.newInstance();
    }

    public final String fragmentTag(int tab) {
        return FRAGMENT_TAG_PREFIX + tab;
    }

    /**
     * Re-selecting the current tab does nothing, so no transaction is made.
     */
    public final void selectTab(int tab) {
        if (tab != currentTab) {
            switchFragment(tab, currentTab);
            currentTab = tab;
        }
    }

    public final void selectGoddessTab() {
        updateTabStyle(goddessTab);
        selectTab(0);
    }

    public final void selectMaleGodTab() {
        updateTabStyle(maleGodTab);
        selectTab(1);
    }

    /**
     * Any value other than goddessTab styles the male tab as selected. Fake bold is set on the
     * paint, and invalidate redraws each text view.
     */
    public final void updateTabStyle(int tab) {
        if (tab == goddessTab) {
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

    public final void showRankPopup() {
        rankPopup.show(binding.rootView, true, Gravity.CENTER, 0, 0);
    }

    private void showRulePopup(View view) {
        // Passes tvRule as the anchor with a 6dp offset converted to pixels.
        rulePopup.show(binding.tvRule, true, 0, DensityUtil.dp2px(this, 6.0F));
    }

    public final void initRankPopup() {
        // 278dp wide after conversion; its own listener wires the close button to dismiss this
        // popup.
        rankPopup = new CountryPopup(this, R.layout.my_ranking_pop, DensityUtil.dp2px(this, 278.0F), new CountryPopup.CountryPopupListener() {
            @Override
            public void initPopupView(View view, PopupWindow popupWindow) {
                view.findViewById(R.id.iv_rankPopClose).setOnClickListener((closeView -> onCloseClick(closeView)));
            }

            private void onCloseClick(View view) {
                rankPopup.dismiss();
            }
        });
    }

    public final void initRulePopup() {
        // Uses this activity as its listener, whose initPopupView does nothing.
        rulePopup = new CountryPopup(this, R.layout.rank_rule_pop, DensityUtil.dp2px(this, 95.0F), this);
        binding.tvRule.setOnClickListener((view -> showRulePopup(view)));
    }

    @Override
    public void initPopupView(View view, PopupWindow popupWindow) {
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the bottom and top window rows open the same popup.
        switch (view.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rlt_Goddess:
                selectGoddessTab();
                break;
            case R.id.rlt_MaleGod:
                selectMaleGodTab();
                break;
            case R.id.ll_windowBottom:
                showRankPopup();
                break;
            case R.id.ll_windowTop:
                showRankPopup();
                break;
            default:
                break;
        }
    }
}
