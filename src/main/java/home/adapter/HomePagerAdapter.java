/*
 * Serves a fixed list of fragments as pages, with a parallel array of tab titles. Page count comes
 * from the fragment list. Each title is read at the same index as its fragment, so the array needs
 * at least as many entries as the list.
 */
package home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final String[] titles;

    public HomePagerAdapter(FragmentManager manager, List<Fragment> list, String[] tabTexts) {
        // With this behavior only the page on screen is moved to resumed; other pages stay
        // started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = list;
        titles = tabTexts;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for each position, so the list must not hold the same
        // fragment twice.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException if titles is shorter than the fragment list.
        return titles[position];
    }
}
