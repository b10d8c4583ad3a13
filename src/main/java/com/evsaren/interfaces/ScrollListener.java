/*
 * Callback pair signalling when scrolling begins and when it ends.
 */
package com.evsaren.interfaces;

public interface ScrollListener {
    void onScrollStart();
    void onScrollEnd();
}
