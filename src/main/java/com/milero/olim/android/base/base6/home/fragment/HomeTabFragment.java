/*
 * Hosts a two-page ViewPager under a pair of text tabs and keeps the tab styling in step with the
 * page on screen. initView builds the page list, wires the page-change and click listeners, then
 * shows page 0. Swipes reach selectTab through onPageSelected, and tab taps reach it through
 * onClick. The indices in selectTab and onClick are positions in fragments, so reordering that
 * list means changing both.
 */
package com.milero.olim.android.base.base6.home.fragment;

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

import app.binding.HomeTabsBinding;
import app.ui.adapter.TabPagerAdapter;

import com.milero.olim.android.base.base6.home.activity.RankActivity;

import base.BaseBindingFragment;

import java.util.ArrayList;

public class HomeTabFragment extends BaseBindingFragment<HomeTabsBinding> implements View.OnClickListener {

    public ArrayList<Fragment> fragments;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }


    @Override
    public void createBinding(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        binding = HomeTabsBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // 添加fragment
        fragments = new ArrayList<>();
        // List order is the tab index: 0 is the home page and 1 the relation page.
        fragments.add(new HomePageFragment());
        fragments.add(new HomeRelationFragment());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment reaches
        // RESUMED, and the other is held at STARTED.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragments);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        binding.rankView.setOnClickListener(this);
        binding.tabHome.setOnClickListener(this);
        binding.tabRelation.setOnClickListener(this);

        // ViewPager fires onPageSelected only when the item changes, and it already starts at 0,
        // so selectTab(0) must be called directly to style the tabs.
        binding.viewPager.setCurrentItem(0);
        selectTab(0);
    }


    /**
     * Index 0 enlarges the home tab, turns it white and shows its indicator; 1 mirrors that for
     * the relation tab; any other index changes nothing.
     */
    public final void selectTab(int index) {
        if (index == 0) {
            binding.tabHome.setTextColor(Color.WHITE);
            binding.tabHome.setTextSize(20.0f);
            binding.tabRelation.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabRelation.setTextSize(14.0f);
            binding.indicatorHome.setVisibility(View.VISIBLE);
            binding.indicatorRelation.setVisibility(View.INVISIBLE);
        }else if (index == 1){
            binding.tabRelation.setTextColor(Color.WHITE);
            binding.tabRelation.setTextSize(20.0f);
            binding.tabHome.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabHome.setTextSize(14.0f);
            binding.indicatorHome.setVisibility(View.INVISIBLE);
            binding.indicatorRelation.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View v) {
        if (v == binding.rankView) {
            RankActivity.start(context);
        }else if (v == binding.tabHome) {
            // Coming from page 1, setCurrentItem also fires onPageSelected and so a second
            // selectTab(0); the direct call covers a tap on the tab already shown.
            binding.viewPager.setCurrentItem(0);
            selectTab(0);
        }else if (v == binding.tabRelation) {
            binding.viewPager.setCurrentItem(1);
            selectTab(1);
        }
    }



}
