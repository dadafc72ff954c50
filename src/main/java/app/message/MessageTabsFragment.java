/*
 * Hosts two pages, a MessageFragment and a UserListFragment, in a ViewPager with two text tabs
 * above it. Swiping fires onPageSelected, and tapping a tab sets the pager item. Both paths end in
 * updateTabStyle, which makes the chosen tab larger and darker and the other tab smaller and
 * lighter.
 */
package app.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseBindingFragment;
import app.binding.MainTabsBinding;
import app.home5.TabPagerAdapter;

import com.milero.olim.android.R;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

public class MessageTabsFragment extends BaseBindingFragment<MainTabsBinding> {

    public final int firstTabIndex = 0;
    public final int secondTabIndex = 1;
    /**
     * Maps a pager position to a tab index; it has entries only for positions 0 and 1, matching
     * the two pages added in setupPager.
     */
    public int[] tabIndexes = new int[]{firstTabIndex, secondTabIndex};
    public List<Fragment> fragments;

    @Override
    public void inflateBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View root) {
        setupPager();
        bindTabClicks();
    }

    public final void setupPager() {
        fragments = new ArrayList<>();
        fragments.add(new MessageFragment());
        fragments.add(new UserListFragment());
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(pagerAdapter);
        // Styles the first tab before any page event arrives, because the pager starts on page 0.
        updateTabStyle(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.i_2() {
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
    }

    /**
     * Example: position 1 maps to secondTabIndex, so the second tab becomes color_333333 at size
     * 22 and the first tab becomes color_666666 at size 16. A position of 2 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void updateTabStyle(int position) {
        int tabIndex = tabIndexes[position];
        if (tabIndex == firstTabIndex) {
            binding.firstTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.firstTab.setTextSize(22);
            binding.secondTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.secondTab.setTextSize(16);
        } else if (tabIndex == secondTabIndex) {
            binding.secondTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.secondTab.setTextSize(22);
            binding.firstTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.firstTab.setTextSize(16);
        }
    }

    public final void bindTabClicks() {
        binding.firstTab.setOnClickListener(v -> onFirstTabClick(v));
        binding.secondTab.setOnClickListener(v -> onSecondTabClick(v));
    }

    /**
     * Styles the tab directly, so it is restyled even when the pager is already on that page and
     * reports no new selection.
     */
    private void onFirstTabClick(View view) {
        binding.viewPager.setCurrentItem(0);
        updateTabStyle(0);
    }

    private void onSecondTabClick(View view) {
        binding.viewPager.setCurrentItem(1);
        updateTabStyle(1);
    }
}
