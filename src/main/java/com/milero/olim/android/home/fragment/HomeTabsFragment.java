/*
 * Hosts two child pages in a ViewPager under two text tabs, plus a separate view that opens the
 * ranking screen. initView builds the page list, the adapter and the listeners. selectTab restyles
 * the tabs for an index. Pager swipes and tab taps both lead into selectTab, so the highlighted
 * tab follows the visible page. The order in which pages are added to tabFragments fixes the
 * indexes 0 and 1 that selectTab and onClick rely on.
 */
package com.milero.olim.android.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.binding.HomeTabsBinding;
import homeadapter.TabPagerAdapter;

import com.milero.olim.android.base.base1.home.activity.RankActivity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseBindingFragment;

import java.util.ArrayList;

public class HomeTabsFragment extends BaseBindingFragment<HomeTabsBinding>
        implements View.OnClickListener {


    /**
     * Pages in display order; a new list and new page fragments are built on each initView call.
     */
    public ArrayList<Fragment> tabFragments;

    public static HomeTabsFragment newInstance() {
        return new HomeTabsFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeTabsBinding.inflate(inflater, container, false);
    }


    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        tabFragments = new ArrayList<>();
        tabFragments.add(new HomePageFragment());
        tabFragments.add(new HomeRelationFragment());
        // The child fragment manager makes the pages children of this fragment. The
        // resume-only-current behavior keeps the off-screen page below the resumed state.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, tabFragments);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.rankView.setOnClickListener(this);
        binding.firstTabText.setOnClickListener(this);
        binding.secondTabText.setOnClickListener(this);

        binding.viewPager.setCurrentItem(0);
        // Needed because the pager already sits on page 0 after setAdapter. setCurrentItem(0)
        // therefore does not fire onPageSelected, and the tabs would keep the layout's default
        // styling.
        selectTab(0);
    }

    /**
     * Only 0 and 1 are handled; any other index leaves the tabs as they are. The active tab turns
     * white at 20 sp and shows its indicator. The other tab turns grey at 14 sp and hides its
     * indicator, which still takes up space.
     */
    public final void selectTab(int index) {
        if (index == 0) {
            binding.firstTabText.setTextColor(Color.WHITE);
            binding.firstTabText.setTextSize(20);

            binding.secondTabText.setTextColor(Color.parseColor("#a8a8a9"));
            binding.secondTabText.setTextSize(14);

            binding.firstTabIndicator.setVisibility(View.VISIBLE);
            binding.secondTabIndicator.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            binding.secondTabText.setTextColor(Color.WHITE);
            binding.secondTabText.setTextSize(20);

            binding.firstTabText.setTextColor(Color.parseColor("#a8a8a9"));
            binding.firstTabText.setTextSize(14);

            binding.firstTabIndicator.setVisibility(View.INVISIBLE);
            binding.secondTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.rankView) {
            RankActivity.start(context);
        } else if (v == binding.firstTabText) {
            // When the page actually changes, onPageSelected calls selectTab as well, and the
            // repeated styling gives the same result.
            binding.viewPager.setCurrentItem(0);
            selectTab(0);
        } else if (v == binding.secondTabText) {
            binding.viewPager.setCurrentItem(1);
            selectTab(1);
        }
    }
}
