/*
 * Hosts two child pages in a ViewPager, HomePageFragment at index 0 and HomeRelationFragment at
 * index 1, and keeps two text tabs and their indicator views matched to the page on screen. Tab
 * styling reaches updateTabStyle by two routes: a swipe fires onPageSelected, and a tab tap calls
 * setCurrentItem and then updateTabStyle itself. A separate rank button opens RankActivity. Every
 * method reads views through binding, so createBinding must have run before initView or onClick.
 */
package com.milero.olim.android.base.base1.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.BaseBindingFragment;
import app.binding.HomeTabsBinding;
import app.ui.adapter.TabPagerAdapter;

import com.milero.olim.android.base.base1.home.activity.RankActivity;

import java.util.ArrayList;

public class HomeTabFragment
        extends BaseBindingFragment<HomeTabsBinding>
        implements View.OnClickListener {

    /**
     * Pages in index order; the indices here are the ones updateTabStyle and onClick use, so a new
     * page also needs a branch in both.
     */
    public ArrayList<Fragment> fragments;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = HomeTabsBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        fragments = new ArrayList<>();
        fragments.add(new HomePageFragment());
        fragments.add(new HomeRelationFragment());
        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than in the activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                1, fragments);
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
        binding.tabOne.setOnClickListener(this);
        binding.tabTwo.setOnClickListener(this);
        binding.viewPager.setCurrentItem(0);
        // Styles page 0 directly, so the first tab's look does not depend on the page listener
        // firing for the initial item.
        updateTabStyle(0);
    }

    /**
     * Highlights the tab at index with white 20sp text and a visible indicator, and dims the other
     * to grey 14sp text with its indicator INVISIBLE, which hides it but keeps its layout space.
     * Any index other than 0 or 1 leaves both tabs unchanged.
     */
    public final void updateTabStyle(int index) {
        if (index == 0) {
            binding.tabOne.setTextColor(Color.WHITE);
            binding.tabOne.setTextSize(20);
            binding.tabTwo.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabTwo.setTextSize(14);
            binding.tabOneIndicator.setVisibility(View.VISIBLE);
            binding.tabTwoIndicator.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            binding.tabTwo.setTextColor(Color.WHITE);
            binding.tabTwo.setTextSize(20);
            binding.tabOne.setTextColor(Color.parseColor("#a8a8a9"));
            binding.tabOne.setTextSize(14);
            binding.tabOneIndicator.setVisibility(View.INVISIBLE);
            binding.tabTwoIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tells clicks apart by view identity against the bound views. A tab tap may also restyle
        // through onPageSelected; the second call sets the same values, so running both is
        // harmless.
        if (v == binding.rankButton) {
            RankActivity.start(context);
        } else if (v == binding.tabOne) {
            binding.viewPager.setCurrentItem(0);
            updateTabStyle(0);
        } else if (v == binding.tabTwo) {
            binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }
    }
}
