/*
 * Two-tab home screen that hosts the contacts and recommendation pages in a ViewPager under two
 * text tabs, and mirrors their order for right-to-left locales. initView detects the layout
 * direction first, because setupViewPager uses it to order the pages and pick the indices, and
 * bindTabClicks uses it to map each tab to a page. Page changes from swipes or tab clicks restyle
 * the tabs through updateTabStyle.
 */
package app.home4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseBindingFragment;
import app.binding.MainTabsBinding;
import homeadapter.TabPagerAdapter;
import locale.LocaleUtils;

import com.milero.olim.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主Tab
 * 支持从右到左布局
 */
public class MainTabFragment extends BaseBindingFragment<MainTabsBinding> {

    public List<Fragment> tabs;
    public boolean rtl;
    /**
     * selectedIndex is the page that highlights the left tab, and otherIndex is the page that
     * highlights the right tab. setupViewPager reassigns both.
     */
    public int selectedIndex = 0;
    public int otherIndex = 1;


    @Override
    public void createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = MainTabsBinding.inflate(getLayoutInflater(),container,false);
    }

    @Override
    public void initView(Bundle bundle, View view) {
        rtl = LocaleUtils.getLayoutDirection(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
        setupViewPager();
        bindTabClicks();
    }

    public final void setupViewPager() {
        tabs = new ArrayList<>();
        // In RTL the contacts page moves to index 1 and selectedIndex follows it, so in both
        // directions the contacts page is the one that highlights the left tab.
        if (rtl) {
            selectedIndex = 1;
            otherIndex = 0;
            tabs.add(new RecommendListFragment());
            tabs.add(new ContactsHomeFragment());
        } else {
            selectedIndex = 0;
            otherIndex = 1;
            tabs.add(new ContactsHomeFragment());
            tabs.add(new RecommendListFragment());
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabs, null);
        binding.viewPager.setAdapter(adapter);
        if(rtl){
            // The first page shown is the contacts page in both directions: index 1 (size - 1 with
            // two tabs) in RTL, 0 otherwise. Passing false for smoothScroll jumps there without
            // animation.
            binding.viewPager.setCurrentItem(tabs.size() - 1,false);
        }else {
            binding.viewPager.setCurrentItem(0,false);
        }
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
        // Example: in RTL, position 1 equals selectedIndex, so the left tab gets color_333333 at
        // size 22 and the right tab gets color_666666 at size 16. A position that matches neither
        // index changes nothing.
        if (position == selectedIndex) {
            binding.leftTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.leftTab.setTextSize(22.0f);
            binding.rightTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.rightTab.setTextSize(16.0f);
        } else if (position == otherIndex) {
            binding.rightTab.setTextColor(getResources().getColor(R.color.color_333333));
            binding.rightTab.setTextSize(22.0f);
            binding.leftTab.setTextColor(getResources().getColor(R.color.color_666666));
            binding.leftTab.setTextSize(16.0f);
        }
    }

    public final void bindTabClicks() {

        binding.leftTab.setOnClickListener(this::onLeftTabClick);
        binding.rightTab.setOnClickListener(this::onRightTabClick);
    }

    private void onLeftTabClick(View v) {
        if(rtl){
            // In RTL the left tab maps to page 1, the contacts page. The explicit updateTabStyle
            // call also covers a tap on the page already shown, where onPageSelected does not
            // fire.
            binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }else {
            binding.viewPager.setCurrentItem(0);
            updateTabStyle(0);
        }

    }

    private void onRightTabClick(View v) {
        if (rtl) {
            // Mirror of the left tab: in RTL the right tab shows page 0, which is the
            // recommendation page.
            binding.viewPager.setCurrentItem(0);
            updateTabStyle(0);
        }else {
            binding.viewPager.setCurrentItem(1);
            updateTabStyle(1);
        }
    }
}
