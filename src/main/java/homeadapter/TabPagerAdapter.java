/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles. The first constructor
 * uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT and takes titles. The second lets the caller choose
 * the behavior and has no titles, so getPageTitle returns null for every page.
 */
package homeadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments;

    /**
     * When non-null it needs at least as many entries as there are fragments, or getPageTitle
     * throws for the later positions.
     */
    public final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public TabPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
        this.titles = null;
    }

    @Override
    public Fragment getItem(int position) {
        // The position comes from the pager, in the range 0 to getCount() - 1, and indexes
        // straight into the list given to the constructor.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }
}
