/*
 * Holds no state and no behaviour; its constructor does nothing.
 */
package com.evsaren.presenters;

public class PreviewSuccessFragmentPresenter {

    public PreviewSuccessFragmentPresenter() {

    }

}
