package com.evsaren.interfaces;

/**
 * Interface definition for a callback to be invoked by walkthrough activity view.
 */

public interface IntroScreensActivityView {

    /**
     * Listen for current viewpager page changed
     * @param mPage : current page
     */
    void onPageChange(int mPage);

}
