/*
 * Shows two pages in a ViewPager, HomePageFragment at index 0 and HomeRelationFragment at index 1,
 * under two text tabs, plus a rank button that opens RankActivity. The tab styling follows the
 * pager from two directions: the page-change listener calls updateTabStyle when a swipe selects a
 * page, and tab clicks set the page and call it directly. The selected tab gets white 20sp text
 * and a visible indicator, while the other gets 14sp text in a parsed hex colour and an invisible
 * indicator.
 */
package com.milero.olim.android.base.base7.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.base.base7.home.activity.RankActivity;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;

import app.binding.HomeTabsBinding;

import app.ui.adapter.TabPagerAdapter;

import base.BaseBindingFragment;

public class HomeTabFragment extends BaseBindingFragment<HomeTabsBinding> implements View.OnClickListener {
    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    /**
     * Pages in pager order; their indexes are the positions that updateTabStyle and onClick
     * hard-code as 0 and 1.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        this.binding = HomeTabsBinding.inflate(inflater, container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        this.fragments = new ArrayList<>();
        this.fragments.add(new HomePageFragment());
        this.fragments.add(new HomeRelationFragment());
        // The child fragment manager is used because the pages live inside this fragment rather
        // than the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), 1, this.fragments);
        this.binding.viewPager.setAdapter(adapter);

        // Only onPageSelected does work, so the tab styling changes once a page is chosen, not
        // while it is being dragged.
        this.binding.viewPager.addOnPageChangeListener(new ViewPager.i_2() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }
        });

        this.binding.rankButton.setOnClickListener(this);
        this.binding.tabHome.setOnClickListener(this);
        this.binding.tabRelation.setOnClickListener(this);
        this.binding.viewPager.setCurrentItem(0);
        // The start state is styled directly, so the tabs look right even if the pager reports no
        // page change for its first item.
        updateTabStyle(0);
    }

    /**
     * Only positions 0 and 1 are handled; any other value leaves both tabs as they were. The
     * setTextSize values are in sp, so 20 versus 14 scales with the user's font setting.
     */
    private void updateTabStyle(int position) {
        if (position == 0) {
            binding.tabHome.setTextColor(Color.WHITE);
            binding.tabHome.setTextSize(20);

            binding.tabRelation.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabRelation.setTextSize(14);

            binding.homeIndicator.setVisibility(View.VISIBLE);
            binding.relationIndicator.setVisibility(View.INVISIBLE);

        } else if (position == 1) {
            binding.tabRelation.setTextColor(Color.WHITE);
            binding.tabRelation.setTextSize(20);

            binding.tabHome.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabHome.setTextSize(14);

            binding.homeIndicator.setVisibility(View.INVISIBLE);
            binding.relationIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.rankButton) {
            RankActivity.start(context);

        } else if (v == binding.tabHome) {
            // Selecting the page and styling the tab are done together here, so the tab shows as
            // selected even if the pager is already on that page and reports no change.
            this.binding.viewPager.setCurrentItem(0);
            updateTabStyle(0);

        } else if (v == binding.tabRelation) {
            this.binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }
    }
}
