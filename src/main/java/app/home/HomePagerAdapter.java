package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments and their titles.
 */
public class HomePagerAdapter extends r_2 {

    public final List<Fragment> fragments;
    public final String[] titles;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // behavior 1: only the current fragment is resumed
        super(fm, 1);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Position must be a valid index into fragments.
     */
    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles share the fragment positions. The array needs at least as many entries as
        // fragments, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
