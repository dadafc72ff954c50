/*
 * Hosts a two-page pager holding a ContactFragment and a RecommendFragment, and keeps two text
 * tabs styled to match it. The selected tab gets color_333333 at size 22 and the other gets
 * color_666666 at size 16. Styles are updated both from swipes, through onPageSelected, and from
 * tab taps, which also move the pager.
 */
package app.home7;

import app.base.BaseBindingFragment;
import app.binding.MainTabsBinding;
import app.home.list.TabPagerAdapter;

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

public class MainTabFragment extends BaseBindingFragment<MainTabsBinding> {
    public List<Fragment> fragments;
    /**
     * Pager positions of the two pages, in the order the fragments are added in setupViewPager.
     */
    public final int firstTabIndex = 0, secondTabIndex = 1;
    // Maps a pager position to the tab that gets the highlighted style
    public int[] tabOrder = {firstTabIndex, secondTabIndex};

    @Override
    public void initBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        setupViewPager();
        bindTabClicks();
    }

    public final void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new ContactFragment());
        fragments.add(new RecommendFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(adapter);
        // Applied directly for the first page, because the page-change listener is only added
        // afterwards and does not report the starting page.
        updateTabStyles(firstTabIndex);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public final void updateTabStyles(int position) {
        // tabOrder maps positions one to one, so 0 styles contactTab as selected and 1 styles
        // recommendTab; a position outside 0 to 1 throws ArrayIndexOutOfBoundsException.
        int pagerIndex = tabOrder[position];
        if (pagerIndex == 0) {
            binding.contactTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.contactTab.setTextSize(22);
            binding.recommendTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.recommendTab.setTextSize(16);
        } else if (pagerIndex == 1) {
            binding.recommendTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.recommendTab.setTextSize(22);
            binding.contactTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.contactTab.setTextSize(16);
        }
    }

    public final void bindTabClicks() {
        binding.contactTab.setOnClickListener(this::onFirstTabClick);
        binding.recommendTab.setOnClickListener(this::onSecondTabClick);
    }

    private void onFirstTabClick(View v) {
        // Moving the pager also fires onPageSelected when the page really changes, so the style
        // may be applied twice; the direct call covers a tap on the tab already shown.
        binding.viewPager.setCurrentItem(0);
        updateTabStyles(0);
    }

    private void onSecondTabClick(View v) {
        binding.viewPager.setCurrentItem(1);
        updateTabStyles(1);
    }


}
