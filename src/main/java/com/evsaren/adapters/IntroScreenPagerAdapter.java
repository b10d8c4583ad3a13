/*
 * Supplies intro screen fragments to a pager in the order addFragment was called and reports each
 * newly shown page to the intro screens view.
 */
package com.evsaren.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evsaren.interfaces.IntroScreensActivityView;

import java.util.ArrayList;
import java.util.List;

public class IntroScreenPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private IntroScreensActivityView introScreensActivityView;

    public IntroScreenPagerAdapter(IntroScreensActivityView introScreensActivityView, FragmentManager fm) {
        super(fm);
        this.introScreensActivityView = introScreensActivityView;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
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

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager can call setPrimaryItem more than once for the same page, so comparing with
        // the stored fragment limits onPageChange to one call per page change; super runs first so
        // the base class has already marked the fragment primary before the view hears of it.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
            introScreensActivityView.onPageChange(position);
        }
    }
}
