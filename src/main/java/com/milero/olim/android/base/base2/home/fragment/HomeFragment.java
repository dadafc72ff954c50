/*
 * Shows two child pages in a ViewPager under a custom two-tab header, plus a button that starts
 * RankActivity. The page can change in two ways: a swipe fires onPageSelected, and a tap on a tab
 * label calls setCurrentItem. Both paths end in updateTabs, which restyles the labels and
 * indicators, so the header always follows the page. initView depends on createView having already
 * set binding.
 */
package com.milero.olim.android.base.base2.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.base.base2.home.activity.RankActivity;

import java.util.ArrayList;

import base.BaseBindingFragment;

import app.binding.HomeTabsBinding;
import app.ui.adapter.TabPagerAdapter;

public class HomeFragment extends BaseBindingFragment<HomeTabsBinding> implements View.OnClickListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeTabsBinding.inflate(inflater, container, false);
    }

    /**
     * Holds the two child pages in tab order. Index 0 matches the first tab label and index 1 the
     * second.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        fragments = new ArrayList<>();
        fragments.add(new HomePageFragment());
        fragments.add(new HomeRelationFragment());
        // The adapter builds pages from the child fragment manager, so the pages are owned by this
        // fragment rather than by the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), 1, fragments);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.rankButton.setOnClickListener(this);
        binding.firstTabText.setOnClickListener(this);
        binding.secondTabText.setOnClickListener(this);
        // On first setup, selecting the page that is already current does not fire onPageSelected,
        // so the header is styled directly on the next line.
        binding.viewPager.setCurrentItem(0);
        updateTabs(0);
    }

    /**
     * Only indices 0 and 1 change anything; any other index leaves the header as it was. For index
     * 1, the second label turns white at 20sp, the first turns grey at 14sp, and only the second
     * indicator is visible.
     */
    private void updateTabs(int index) {
        if (index == 0) {
            binding.firstTabText.setTextColor(Color.WHITE);
            binding.firstTabText.setTextSize(20f);
            binding.secondTabText.setTextColor(Color.parseColor("#a8a8a9"));
            binding.secondTabText.setTextSize(14f);

            // INVISIBLE rather than GONE keeps the hidden indicator's space, so the header does
            // not shift between tabs.
            binding.firstTabIndicator.setVisibility(View.VISIBLE);
            binding.secondTabIndicator.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            binding.secondTabText.setTextColor(Color.WHITE);
            binding.secondTabText.setTextSize(20f);
            binding.firstTabText.setTextColor(Color.parseColor("#a8a8a9"));
            binding.firstTabText.setTextSize(14f);

            binding.firstTabIndicator.setVisibility(View.INVISIBLE);
            binding.secondTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the binding. Calling updateTabs after
        // setCurrentItem also covers a tap on the tab already shown, where no page change fires.
        if (v == binding.rankButton) {
            RankActivity.start(context);
        } else if (v == binding.firstTabText) {
            binding.viewPager.setCurrentItem(0);
            updateTabs(0);
        } else if (v == binding.secondTabText) {
            binding.viewPager.setCurrentItem(1);
            updateTabs(1);
        }
    }
}
