/*
 * Serves a fixed list of fragments and their matching tab titles to a ViewPager, by position. Only
 * the current page's fragment is resumed.
 */
package app.home.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;
    public final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen fragments at STARTED, so only the
        // visible page gets onResume.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, because getCount follows the
        // fragment list; a shorter array throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
