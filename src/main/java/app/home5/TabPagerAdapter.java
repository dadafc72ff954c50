package app.home5;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves a fixed list of fragments and their tab titles to a view pager by position, with the two
 * collections matched index for index.
 */
public class TabPagerAdapter
        extends FragmentPagerAdapter {


    public final List<Fragment> fragments;
    public final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, 1);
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
        // getCount uses the list size, so titles needs at least as many entries as fragments; a
        // shorter array throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}
