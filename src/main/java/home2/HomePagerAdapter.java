/*
 * Supplies home-screen pages from a fixed fragment list, with titles from a parallel array. The
 * page count follows the list, so the titles array needs at least as many entries, or getPageTitle
 * throws ArrayIndexOutOfBoundsException.
 */
package home2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面ViewPager适配器
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final String[] titles;

    public HomePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles) {
        // Only the visible page's fragment is moved to RESUMED; the others stay at most STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
