/*
 * Hosts two child fragments in a ViewPager and keeps the two tab labels and their indicators
 * matched to the page on screen. Swipes reach updateTabStyle through onPageSelected, while tab
 * taps set the pager page and call it directly; the rank button opens RankActivity instead.
 */
package com.milero.olim.android.base.base3.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding.HomeTabsBinding;
import app.ui.adapter.TabPagerAdapter;

import com.milero.olim.android.base.base3.home.activity.RankActivity;

import annotation.NonNull;
import annotation.Nullable;

import java.util.ArrayList;

import base.BaseBindingFragment;

/**
 * Description :主页面：包含两个tab Fragment
 */
public class HomeTabsFragment extends BaseBindingFragment<HomeTabsBinding> implements View.OnClickListener {


    public ArrayList<Fragment> tabFragments;

    public static HomeTabsFragment newInstance() {
        return new HomeTabsFragment();
    }

    @Override
    public void initBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeTabsBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {


        // List order fixes the page indices that updateTabStyle and onClick hard-code: 0 is
        // HomePageFragment, 1 is HomeRelationFragment.
        tabFragments = new ArrayList<>();
        tabFragments.add(new HomePageFragment());
        tabFragments.add(new HomeRelationFragment());
        // The child fragment manager nests the pages in this fragment; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, the other
        // stays started.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabFragments);

        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.rankButton.setOnClickListener(this);
        binding.firstTab.setOnClickListener(this);
        binding.secondTab.setOnClickListener(this);

        // Setting the page that is already current does not fire onPageSelected, so the starting
        // style is applied by the next call instead.
        binding.viewPager.setCurrentItem(0);
        updateTabStyle(0);
    }


    /**
     * The selected label turns opaque white at 20sp with its indicator shown; the other turns gray
     * at 14sp with its indicator INVISIBLE, so it keeps its space. Positions other than 0 and 1
     * leave everything as it is.
     */
    public final void updateTabStyle(int position) {

        if (position == 0) {
            binding.firstTab.setTextColor(0xFFFFFFFF);
            binding.firstTab.setTextSize(20);
            binding.secondTab.setTextColor(Color.parseColor("#a8a8a9"));
            binding.secondTab.setTextSize(14);

            binding.firstIndicator.setVisibility(View.VISIBLE);
            binding.secondIndicator.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            binding.secondTab.setTextColor(0xFFFFFFFF);
            binding.secondTab.setTextSize(20);
            binding.firstTab.setTextColor(Color.parseColor("#a8a8a9"));
            binding.firstTab.setTextSize(14);
            binding.firstIndicator.setVisibility(View.INVISIBLE);
            binding.secondIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Compared by identity against the bound views; a view that matches none of the three is
        // ignored.
        if (v == binding.rankButton) {

            RankActivity.start(context);

        } else if (v == binding.firstTab) {
            binding.viewPager.setCurrentItem(0);
            updateTabStyle(0);
        } else if (v == binding.secondTab) {
            binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }
    }
}
