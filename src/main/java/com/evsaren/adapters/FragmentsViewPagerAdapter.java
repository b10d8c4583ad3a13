/*
 * Serves a fixed set of fragments and tab titles to a pager from two lists filled in step by
 * addFrag, and remembers which fragment the pager last made primary so callers can reach the
 * visible page.
 */
package com.evsaren.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentsViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment currentFragment;
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> fragmentTitles = new ArrayList<>();

    public FragmentsViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Adds to both lists together so a fragment and its title share one index, which getItem and
     * getPageTitle rely on.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        fragmentTitles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object){
            currentFragment = ((Fragment) object);
        }

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Defers to the default, which reports every page as keeping its position.
        return super.getItemPosition(object);
    }
}
