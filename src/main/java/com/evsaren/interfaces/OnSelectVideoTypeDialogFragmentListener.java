package com.evsaren.interfaces;

/**
 * Callbacks for the with-logo and without-logo video choices.
 */
public interface OnSelectVideoTypeDialogFragmentListener {

    /**
     * Listen for btnWithLogo option clicked.
     */
    void onBtnWithLogoClick();

    /**
     * Listen for btnWithoutLogo option clicked.
     */
    void onBtnWithoutLogoClick();


}
