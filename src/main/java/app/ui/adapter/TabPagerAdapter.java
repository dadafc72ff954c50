/*
 * Serves pages from a fragment list the caller supplies: getItem returns the fragment at the given
 * position, and getCount returns the list's size.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.r_2;

import g.NonNull;

import java.util.ArrayList;

public class TabPagerAdapter extends r_2 {
    public FragmentManager fragmentManager;
    public ArrayList<Fragment> fragments;
    public TabPagerAdapter(@NonNull FragmentManager fm, int behavior,ArrayList<Fragment> fragments) {
        super(fm, behavior);
        this.fragmentManager=fm;
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show up in getItem and getCount.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();


    }
}
