/*
 * Hosts a two-page pager, with a message page and a relation page, under two text tabs that both
 * follow and drive the selection. initPager builds the adapter, styles the first tab and listens
 * for page changes so swipes restyle the tabs. Tab clicks move the pager and restyle directly. The
 * selected tab is drawn in color_333333 at size 22 and the other in color_666666 at size 16.
 */
package message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseBindingFragment;
import app.binding.MainTabsBinding;

import com.milero.olim.android.R;

import home2.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends BaseBindingFragment<MainTabsBinding> {

    /**
     * Handle the tab bar
     */
    public final int firstTab = 0;
    public final int secondTab = 1;
    /**
     * Maps a pager position to a tab id. highlightTab indexes this array, so a position must be 0
     * or 1, which matches the two fragments added in initPager.
     */
    public int[] tabOrder = new int[]{firstTab, secondTab};

    public List<Fragment> fragments;

    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initPager();
        bindTabClicks();
    }

    public final void initPager() {
        fragments = new ArrayList<>();
        fragments.add(new MessageFragment());
        fragments.add(new RelationFragment());

        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(pagerAdapter);

        // The pager starts on item 0 and fires no selection callback for it, so the first tab is
        // styled here before any swipe happens.
        highlightTab(0);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int page) {
                highlightTab(page);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public final void highlightTab(int postion) {
        // Example: position 1 gives tabOrder[1] = secondTab, so relationTab becomes color_333333
        // at 22 and messageTab becomes color_666666 at 16. A value that matches neither tab id
        // leaves both tabs as they were.
        int page = tabOrder[postion];
        if (page == firstTab) {
            binding.messageTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.messageTab.setTextSize(22);
            binding.relationTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.relationTab.setTextSize(16);
        } else if (page == secondTab) {
            binding.relationTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.relationTab.setTextSize(22);
            binding.messageTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.messageTab.setTextSize(16);
        }
    }

    public final void bindTabClicks() {
        binding.messageTab.setOnClickListener(v -> selectFirstTab(v));
        binding.relationTab.setOnClickListener(v -> selectSecondTab(v));
    }

    private void selectFirstTab(View v) {
        binding.viewPager.setCurrentItem(0);
        // Restyling here as well covers a click on the tab already shown, because the pager
        // reports no page change in that case.
        highlightTab(0);
    }

    private void selectSecondTab(View v) {
        binding.viewPager.setCurrentItem(1);
        highlightTab(1);
    }
}
