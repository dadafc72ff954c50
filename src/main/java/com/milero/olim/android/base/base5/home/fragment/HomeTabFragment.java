/*
 * Hosts a two-page ViewPager of child fragments under two tab labels and a rank button, and keeps
 * the label styling matched to the visible page. initView builds the pages and wires the
 * listeners. A swipe (through onPageSelected) and a tab click both end in updateTabStyle, which
 * restyles the labels and indicators. The binding must be inflated before initView, since every
 * method here reads its views.
 */
package com.milero.olim.android.base.base5.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.binding.HomeTabsBinding;
import app.ui.adapter.TabPagerAdapter;

import com.milero.olim.android.base.base5.home.activity.RankActivity;

import base.BaseBindingFragment;

import java.util.ArrayList;

public class HomeTabFragment extends BaseBindingFragment<HomeTabsBinding> implements View.OnClickListener {
    /**
     * Filled in initView with HomePageFragment at index 0 (under firstTab) and
     * HomeRelationFragment at index 1 (under secondTab); onClick and updateTabStyle depend on that
     * order.
     */
    public ArrayList<Fragment> fragments;



    public static HomeTabFragment newInstance() {
        HomeTabFragment fragment = new HomeTabFragment();
        return fragment;
    }

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeTabsBinding.inflate(inflater, container, false);
    }


    @Override
    public void initView(Bundle bundle, View view) {
        fragments = new ArrayList<>();
        fragments.add(new HomePageFragment());
        fragments.add(new HomeRelationFragment());

        // The child fragment manager makes the nested pages belong to this fragment, so they
        // follow its lifecycle rather than the activity's.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 1, fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps the labels in step when the user swipes instead of tapping a tab.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                updateTabStyle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        binding.rankButton.setOnClickListener(this);
        binding.firstTab.setOnClickListener(this);
        binding.secondTab.setOnClickListener(this);
        // Setting page 0 on a pager already at page 0 fires no onPageSelected, so the first style
        // has to be applied directly on the next line.
        binding.viewPager.setCurrentItem(0);
        updateTabStyle(0);
     }

     // Highlights the selected tab and shows its indicator
     public final void updateTabStyle(int position) {
        // Any position other than 0 or 1 leaves the labels and indicators as they were.
        if (position == 0) {
            binding.firstTab.setTextColor(Color.WHITE);
            binding.firstTab.setTextSize(20f);
            binding.secondTab.setTextColor(Color.parseColor("#a8a8a9"));
            binding.secondTab.setTextSize(14f);
            binding.firstIndicator.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the indicator's space, so the tabs don't shift when
            // the selection moves.
            binding.secondIndicator.setVisibility(View.INVISIBLE);

        } else if (position == 1) {
            binding.secondTab.setTextColor(Color.WHITE);
            binding.secondTab.setTextSize(20f);
            binding.firstTab.setTextColor(Color.parseColor("#a8a8a9"));
            binding.firstTab.setTextSize(14f);
            binding.firstIndicator.setVisibility(View.INVISIBLE);
            binding.secondIndicator.setVisibility(View.VISIBLE);
        }
     }

    @Override
    public void onClick(View v) {
        if (v == binding.rankButton) {
            RankActivity.start(context);

        } else if (v == binding.firstTab) {
            // When the pager actually moves, onPageSelected also calls updateTabStyle; both calls
            // set the same values, so the repeat is harmless.
            binding.viewPager.setCurrentItem(0);
            updateTabStyle(0);

        } else if (v == binding.secondTab) {
            binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }
    }
}
