/*
 * Hosts two pages, HomePageFragment and HomeRelationFragment, in a ViewPager whose tab labels and
 * indicators follow the selected page. Page swipes and tab taps both go through updateTabStyle, so
 * the labels and the pager stay in step. The rank button opens RankActivity.
 */
package com.milero.olim.android.base.base4.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseBindingFragment;
import app.binding.HomeTabsBinding;
import com.milero.olim.android.base.base4.home.activity.RankActivity;
import app.ui.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class MatchTabFragment extends BaseBindingFragment<HomeTabsBinding> implements View.OnClickListener {

    public ArrayList<Fragment> pages;

    public static MatchTabFragment newInstance() {
        return new MatchTabFragment();
    }

    @Override
    public void onCreateViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeTabsBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        pages = new ArrayList<>();
        pages.add(new HomePageFragment());
        pages.add(new HomeRelationFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the
        // other page stays at most STARTED.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, pages);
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
        binding.tabHome.setOnClickListener(this);
        binding.tabRelation.setOnClickListener(this);

        binding.viewPager.setCurrentItem(0);
        // setCurrentItem on the page already shown gives no onPageSelected, so the first style is
        // applied directly.
        updateTabStyle(0);
    }

    /**
     * Position 0 makes the home label white at size 20 and the relation label grey at 14, and 1
     * does the opposite; INVISIBLE keeps each indicator's space so the row does not shift, and any
     * other position changes nothing.
     */
    public final void updateTabStyle(int position) {
        if (position == 0) {
            binding.tabHome.setTextColor(Color.WHITE);
            binding.tabHome.setTextSize(20);
            binding.tabRelation.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabRelation.setTextSize(14);
            binding.indicatorHome.setVisibility(View.VISIBLE);
            binding.indicatorRelation.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            binding.tabRelation.setTextColor(Color.WHITE);
            binding.tabRelation.setTextSize(20);
            binding.tabHome.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabHome.setTextSize(14);
            binding.indicatorHome.setVisibility(View.INVISIBLE);
            binding.indicatorRelation.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == binding.rankButton) {
            RankActivity.start(context);
        } else if (v == binding.tabHome) {
            binding.viewPager.setCurrentItem(0);
            // The direct call also covers a tap on the tab already selected, where the pager sends
            // no page-selected callback.
            updateTabStyle(0);
        } else if (v == binding.tabRelation) {
            binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }
    }
}
