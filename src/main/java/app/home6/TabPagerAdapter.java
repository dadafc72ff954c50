/*
 * Serves a fixed list of fragments and their tab titles to a pager, one page for each fragment.
 */
package app.home6;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

import java.util.List;

public class TabPagerAdapter extends r_2 {

    public final List<Fragment> fragments;
    /**
     * Parallel to fragments: titles[i] labels fragments.get(i), so it needs at least as many
     * entries. Both references are stored without copying, so later edits to the list change the
     * page count.
     */
    public final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, 1);
        this.fragments = fragments;
        this.titles = titles;
    }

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
        return titles[position];
    }
}
