/*
 * Hosts a two-page ViewPager, with ContactFragment at index 0 and RelationFragment at index 1,
 * plus two tab labels. The current page is tracked only by the pager. Tab clicks and page swipes
 * both end in updateTabStyle, which makes the current label larger and darker.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.HomePagerAdapter;

import base.BaseBindingFragment;

import app.binding.MainTabsBinding;

import com.milero.olim.android.R;

import g.o0_2;
import g.q0_2;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends BaseBindingFragment<MainTabsBinding> {
    /**
     * Page indices. tabStates maps each pager position to one of them, and since the values equal
     * the indices, the mapping is the identity.
     */
    public final int firstTab = 0;
    public final int secondTab = 1;
    public List<Fragment> fragments;
    public int[] tabStates = {firstTab, secondTab};

    private void selectFirstTab(View view) {
        // setCurrentItem may also fire onPageSelected, which restyles again with the same index,
        // so the repeat is harmless.
        binding.viewPager.setCurrentItem(firstTab);
        updateTabStyle(firstTab);
    }

    private void selectSecondTab(View view) {
        binding.viewPager.setCurrentItem(secondTab);
        updateTabStyle(secondTab);
    }
    @Override
    public void createBinding(@o0_2 LayoutInflater inflater, @q0_2 ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        initPager();
        bindTabClicks();
    }

    public final void initPager() {
        fragments = new ArrayList<>();
        // Insertion order fixes the indices: position 0 is ContactFragment and position 1 is
        // RelationFragment.
        fragments.add(new ContactFragment());
        fragments.add(new RelationFragment());
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(adapter);
        // The first page is styled here because the page-change listener is only added afterwards.
        updateTabStyle(firstTab);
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
    }

    public final void updateTabStyle(int position) {
        // Position must be 0 or 1; anything else is out of range for tabStates and throws.
        // Example: position 1 gives secondTab, so tabSecond becomes color_333333 at size 22 and
        // tabFirst becomes color_666666 at size 16.
        int tabState = tabStates[position];
        if (tabState == firstTab) {
            binding.tabFirst.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tabFirst.setTextSize(22.0f);
            binding.tabSecond.setTextColor(getResources().getColor(R.color.color_666666));
            binding.tabSecond.setTextSize(16.0f);

        } else if (tabState == secondTab) {
            binding.tabSecond.setTextColor(getResources().getColor(R.color.color_333333));
            binding.tabSecond.setTextSize(22.0f);
            binding.tabFirst.setTextColor(getResources().getColor(R.color.color_666666));
            binding.tabFirst.setTextSize(16.0f);
        }
    }
    public final void bindTabClicks() {
        binding.tabFirst.setOnClickListener(this::selectFirstTab);
        binding.tabSecond.setOnClickListener(this::selectSecondTab);
    }
}
