/*
 * Hosts the home tabs: a ViewPager with ChatListFragment at position 0 and RelationListFragment at
 * position 1, plus two tab labels whose styling follows the current page. initViews builds the
 * pager before attaching the label clicks, and both page swipes and label clicks go through
 * updateTabStyle.
 */
package app.home3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.milero.olim.android.R;

import g.NonNull;
import g.Nullable;

import app.base.BaseBindingFragment;
import app.binding.MainTabsBinding;
import home.adapter.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends BaseBindingFragment<MainTabsBinding> {

    /**
     * firstTab and secondTab match the order in which setupViewPager adds the fragments to the
     * list.
     */
    public final int firstTab = 0;
    public final int secondTab = 1;
    public List<Fragment> fragments;
    /**
     * 每个页面位置对应的tab样式
     */
    public int[] tabStates = new int[]{0, 1};


    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(), container, false);
    }


    @Override
    public void initViews(Bundle savedInstanceState, View rootView) {
        setupViewPager();
        bindTabClicks();
    }

    public final void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new ChatListFragment());
        fragments.add(new RelationListFragment());
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(),fragments,null);

        binding.viewPager.setAdapter(adapter);
        updateTabStyle(0);// 默认选中第0个fragment
        // Swipes update the styling through onPageSelected; the scroll callbacks are left empty.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Looks up the style for the position in tabStates. State 0 makes the first label 22 and
     * color_333333 and the second label 16 and color_666666; state 1 swaps them. Other values
     * change nothing, and a position past index 1 throws ArrayIndexOutOfBoundsException.
     */
    public final void updateTabStyle(int position) {
        int state = tabStates[position];
        if (state == 0) {
            binding.firstTabText.setTextColor(getResources().getColor(R.color.color_333333));
            binding.firstTabText.setTextSize(22);
            binding.secondTabText.setTextColor(getResources().getColor(R.color.color_666666));
            binding.secondTabText.setTextSize(16);
        } else if (state == 1) {
            binding.secondTabText.setTextColor(getResources().getColor(R.color.color_333333));
            binding.secondTabText.setTextSize(22);
            binding.firstTabText.setTextColor(getResources().getColor(R.color.color_666666));
            binding.firstTabText.setTextSize(16);
        }
    }

    public final void bindTabClicks() {
        // Clicks set the page and also apply the style directly, so the labels are restyled even
        // when the page listener does not fire, such as when tapping the tab already shown.
        binding.firstTabText.setOnClickListener(v -> {
            binding.viewPager.setCurrentItem(firstTab);
            updateTabStyle(firstTab);
        });
        binding.secondTabText.setOnClickListener(v -> {
            binding.viewPager.setCurrentItem(secondTab);
            updateTabStyle(secondTab);
        });
    }
}
