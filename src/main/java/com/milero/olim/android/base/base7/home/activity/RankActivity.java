/*
 * Hosts a two-tab ranking screen with a goddess tab (0) and a male-god tab (1). Each tab's
 * fragment is kept in the fragment manager under a tag built from FRAGMENT_TAG_PREFIX, so
 * switching back finds the existing fragment and only a missing one is created. updateTabStyle
 * draws the selection and selectTab swaps the content; initView2 and both tab handlers call them
 * together. Two CountryPopup instances show the rules as a drop-down under tvRule and the user's
 * own rank centered on the screen.
 */
package com.milero.olim.android.base.base7.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a0_2;

import app.binding.RankBinding;

import com.milero.michat.achat.ui.ui.ActivityStarter;
import com.milero.olim.android.R;
import com.milero.olim.android.base.base7.home.fragment.RankGoddessFragment;
import com.milero.olim.android.base.base7.home.fragment.RankListFragment;
import com.milero.olim.android.base.mvpbase.BaseMvpActivity;

import app.common.DensityUtil;

import app.social2.EmptyContract;
import app.social2.EmptyPresenterImpl;

import popup.CountryPopup;

public class RankActivity extends BaseMvpActivity<RankBinding, EmptyContract.EmptyPresenter>
        implements EmptyContract.EmptyView, View.OnClickListener, CountryPopup.CountryPopupListener {
    /**
     * -1 means no tab is shown yet, so the first selectTab(0) always switches and looks up the
     * other tab's fragment, which may have been restored.
     */
    public int currentTag = -1;
    /**
     * These values equal the tab numbers passed to selectTab, so switchFragment compares tab ids
     * against them directly.
     */
    public int goddessTag = 0;
    public int maleGodTag = 1;//女神代表0 男神代表1
    public static final String FRAGMENT_TAG_PREFIX = "RankActivityFragment_";

    public CountryPopup ruleRankPopup;//弹窗
    public CountryPopup myRankPopup;


    public static void start(Context context) {
        ActivityStarter.start(context, RankActivity.class);
    }

    @Override
    public RankBinding createBinding() {
        return RankBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        new EmptyPresenterImpl(this);
    }

    /**
     * selectTab(0) always switches here because currentTag starts at -1. The popups are built
     * afterwards, before any click can show them.
     */
    @Override
    public void initView2(Bundle savedInstanceState) {
        binding.rltGoddess.setOnClickListener(this);
        binding.rltMaleGod.setOnClickListener(this);
        updateTabStyle(goddessTag);
        selectTab(0);
        binding.ivBackUp.setOnClickListener(this);
        binding.llWindowBottom.setOnClickListener(this);//MY RANK
        binding.llWindowTop.setOnClickListener(this);//MY RANK
        initRulePopup();
        initMyRankPopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backUp:
                finish();
                break;
            case R.id.rlt_Goddess://selectFragment
                selectGoddessTab();
                break;
            case R.id.rlt_MaleGod://selectFragment
                selectMaleGodTab();
                break;
            case R.id.ll_windowBottom://showPop
            case R.id.ll_windowTop:
                showMyRankPopup();
                break;
        }
    }

    // 两种方式 普通的fragment和列表
    public final void selectGoddessTab() {
        updateTabStyle(goddessTag);
        selectTab(0);
    }

    // 两种方式 普通的fragment和列表
    public final void selectMaleGodTab() {
        updateTabStyle(maleGodTag);
        selectTab(1);
    }

    // 更新不同tab功能
    public final void updateTabStyle(int tabType) {
        if (tabType == goddessTag) { //更新tab样式
            //更新Goddess样式
            binding.viewGoddessSelected.setVisibility(android.view.View.VISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(true);
            binding.tvGoddess.invalidate();
            //更新MaleGod样式
            binding.viewGodSelected.setVisibility(View.INVISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(false);
            binding.tvMaleGod.invalidate();
        } else  //更新tab样式
        {
            //更新Goddess样式
            binding.viewGoddessSelected.setVisibility(View.INVISIBLE);
            binding.tvGoddess.getPaint().setFakeBoldText(false);
            binding.tvGoddess.invalidate();
            //更新MaleGod样式
            binding.viewGodSelected.setVisibility(android.view.View.VISIBLE);
            binding.tvMaleGod.getPaint().setFakeBoldText(true);
            binding.tvMaleGod.invalidate();
        }
    }

    /**
     * 通过不同tab创建不同的内容
     *
     * @param tab
     */
    public final void selectTab(int tab) {
        // Tapping the tab already shown does nothing, so no duplicate transaction is built.
        if (tab != currentTag) {
            switchFragment(tab, currentTag);
            currentTag = tab;
        }
    }

    /**
     * 核心方案 变换界面
     *
     * @param tab
     * @param oldTab
     */
    public final void switchFragment(int tab, int oldTab) {
        a0_2 tran = getSupportFragmentManager().r();
        // The old tab's fragment is looked up by tag; on the first switch (oldTab below 0) the
        // other tab's fragment is looked up instead, as it may have been restored.
        int hiddenTab = oldTab >= 0 ? oldTab : (tab == goddessTag ? maleGodTag : goddessTag);
        // On the first call, selectTab(0) passes oldTab -1, so hiddenTab is 1 and
        // "RankActivityFragment_1" is looked up; if nothing was restored, nothing is hidden.
        Fragment hidden = getSupportFragmentManager().q0(fragmentTag(hiddenTab));
        if (hidden != null) {
            tran.u(hidden);
        }
        // A fragment found under this tab's tag is reused. Otherwise createFragment builds one,
        // which is passed with fl_content and the same tag so the next lookup finds it.
        Fragment show = getSupportFragmentManager().q0(fragmentTag(tab));
        if (show == null) {
            show = createFragment(tab);
            tran.c(R.id.fl_content, show, fragmentTag(tab));
        } else {
            tran.P(show);
        }
        tran.m();
    }

    /**
     * Any tab other than 0 or 1 falls back to the goddess fragment.
     */
    public final Fragment createFragment(int tab) {
        switch (tab) {
            case 0:
                return RankGoddessFragment.newInstance();
            case 1:
                return RankListFragment.newInstance();
            default:
                return RankGoddessFragment.newInstance();
        }
    }

    /**
     * Tab 1 gives "RankActivityFragment_1"; lookup and creation both use this method, so their
     * tags always match.
     */
    public final String fragmentTag(int tab) {
        return FRAGMENT_TAG_PREFIX + tab;
    }



    /**
     * Shows the rule popup as a drop-down under tvRule, lowered by 6dp converted to pixels.
     */
    private void showRuleWindow(android.view.View view) {
        ruleRankPopup.showDropDown(binding.tvRule, true, 0, DensityUtil.dp2px(this, 6.0F));
    }

    @Override
    public void onPopupCreated(android.view.View root, PopupWindow popupWindow) {
    }

    public final void initRulePopup() {
        // This activity is the listener, and its onPopupCreated does nothing, so the rule popup
        // gets no extra wiring.
        ruleRankPopup = new CountryPopup(this, R.layout.rank_rule_pop, DensityUtil.dp2px(this, 95.0F), this);
        binding.tvRule.setOnClickListener(this::showRuleWindow);
    }

    public final void initMyRankPopup() {
        // The close button is wired in onPopupCreated because it lives inside the popup's own
        // inflated root.
        myRankPopup = new CountryPopup(this, R.layout.my_ranking_pop, DensityUtil.dp2px(this, 278.0F), new CountryPopup.CountryPopupListener() {
            @Override
            public void onPopupCreated(android.view.View root, PopupWindow popupWindow) {
                // hooks for close
                root.findViewById(R.id.iv_rankPopClose).setOnClickListener(RankActivity.this::closeMyRankPopup);
            }
        });
    }

    /**
     * 显示自己排名弹窗
     */
    public final void showMyRankPopup() {
        // Centered on the whole screen through binding.root, with no offset.
        myRankPopup.showAtLocation(binding.root, true, Gravity.CENTER, 0, 0);
    }

    /**
     * 自己排名弹窗关闭
     */
    private void closeMyRankPopup(android.view.View view) {
        myRankPopup.dismiss();
    }
}
