/*
 * Shows a two-page ViewPager holding a ContactMainFragment and a RelationListFragment under two
 * text tabs. Swiping to a page and clicking a tab both end in updateTabStyle, which enlarges and
 * darkens the tab for the current position and shrinks and greys the other.
 */
package app.ui.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

import app.home.adapter.TabPagerAdapter;

import app.binding.MainTabsBinding;

import base.BaseBindingFragment;

public class HomeTabFragment extends BaseBindingFragment<MainTabsBinding> {

    public final int TAB_FIRST = 0;
    public final int TAB_SECOND = 1;

    /**
     * Maps page position to tab constant; with two entries, any position outside 0..1 throws
     * ArrayIndexOutOfBoundsException in updateTabStyle.
     */
    public int[] tabIndices = new int[]{
            TAB_FIRST,
            TAB_SECOND
    };

    public List<Fragment> fragments;

    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup parent) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initViewPager();
        bindTabClicks();
    }

    public final void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new ContactMainFragment());
        fragments.add(new RelationListFragment());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(pagerAdapter);
        // Styles tab 0 up front, because the pager starts on page 0, instead of waiting for the
        // listener added below.
        updateTabStyle(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.i_2() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageSelected(int position) { updateTabStyle(position); }
            @Override public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * The selected tab gets color_333333 at size 22 and the other gets color_666666 at size 16;
     * position 1, for example, enlarges secondTab and shrinks firstTab.
     */
    public final void updateTabStyle(int position) {
        int tabIndex = tabIndices[position];
        if (tabIndex == TAB_FIRST) {
            binding.firstTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.firstTab.setTextSize(22);
            binding.secondTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.secondTab.setTextSize(16);
        } else if (tabIndex == TAB_SECOND) {
            binding.secondTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.secondTab.setTextSize(22);
            binding.firstTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.firstTab.setTextSize(16);
        }
    }

    public final void bindTabClicks() {
        binding.firstTab.setOnClickListener(v -> selectFirstTab(v));
        binding.secondTab.setOnClickListener(v -> selectSecondTab(v));
    }

    private void selectFirstTab(View v) {
        // setCurrentItem can also reach onPageSelected. The direct updateTabStyle call covers the
        // case where the page is already current, and styling twice gives the same result.
        binding.viewPager.setCurrentItem(0);
        updateTabStyle(0);
    }

    private void selectSecondTab(View v) {
        binding.viewPager.setCurrentItem(1);
        updateTabStyle(1);
    }
}
