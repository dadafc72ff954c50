/*
 * Holds two tabs: a ViewPager with a HomeFragment page and a RelationFragment page, plus two
 * header tabs whose text style marks the selected one. Swiping reaches updateTabStyle through the
 * page change listener. Tapping a tab sets the pager item and restyles the tabs directly.
 */
package home.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home6.TabPagerAdapter;

import annotation.NonNull;
import annotation.Nullable;

import base.BaseBindingFragment;

import com.milero.olim.android.R;

import app.binding.MainTabsBinding;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseBindingFragment<MainTabsBinding> {
    public final int tabFirst = 0;
    public final int tabSecond = 1;
    public List<Fragment> fragments;
    /**
     * Maps a pager position to a tab constant. Only positions 0 and 1 exist, so any other index
     * throws.
     */
    public int[] tabSelection = {tabFirst, tabSecond};

    @Override
    public void inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        initViewPager();
        initClickListeners();
    }

    public final void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new RelationFragment());

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        ((MainTabsBinding) binding).viewPager.setAdapter(pagerAdapter);

        // Applied once here because the page listener fires only on later selection changes.
        updateTabStyle(tabFirst);

        ((MainTabsBinding) binding).viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
     * The selected tab gets color_333333 at size 22 and the other tab gets color_666666 at size
     * 16. A value matching neither constant changes nothing.
     */
    public final void updateTabStyle(int position) {
        int viewSelected = tabSelection[position];
        if (viewSelected == tabFirst) {
            ((MainTabsBinding) binding).firstTab.setTextColor(getResources().getColor(R.color.color_333333));
            ((MainTabsBinding) binding).firstTab.setTextSize(22);
            ((MainTabsBinding) binding).secondTab.setTextColor(getResources().getColor(R.color.color_666666));
            ((MainTabsBinding) binding).secondTab.setTextSize(16);
        } else if (viewSelected == tabSecond) {
            ((MainTabsBinding) binding).secondTab.setTextColor(getResources().getColor(R.color.color_333333));
            ((MainTabsBinding) binding).secondTab.setTextSize(22);
            ((MainTabsBinding) binding).firstTab.setTextColor(getResources().getColor(R.color.color_666666));
            ((MainTabsBinding) binding).firstTab.setTextSize(16);
        }
    }

    public final void initClickListeners() {
        ((MainTabsBinding) binding).firstTab.setOnClickListener(v -> onFirstTabClick(v));
        ((MainTabsBinding) binding).secondTab.setOnClickListener(v -> onSecondTabClick(v));
    }

    private void onFirstTabClick(View v) {
        ((MainTabsBinding) binding).viewPager.setCurrentItem(0);
        // Styles are set directly so the tabs update even when the pager is already on this page
        // and no selection change is reported.
        updateTabStyle(0);
    }

    private void onSecondTabClick(View v) {
        ((MainTabsBinding) binding).viewPager.setCurrentItem(1);
        // Same as the first tab, for position 1.
        updateTabStyle(1);
    }
}
