/*
 * Serves a fixed list of fragments and matching titles to a paging view, one page per fragment.
 * The page count comes from the fragment list alone. The titles array must therefore have at least
 * as many entries, or getPageTitle throws for the extra positions.
 */
package app.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

import java.util.List;

public class TabPagerAdapter extends r_2 {

    public final List<Fragment> fragments;

    public final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
