package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked when communication between dialog fragment and host activity.
 *
 */


public interface OnFragmentInteractionListener {

        /**
         * Listen for fragment interaction with host activity.
         *
         * @param data : Data to pass as parameter to host activity method.
         */
        void onFragmentInteraction(Object data);

        /**
         * Listen for back press on fragment interaction with host activity.
         */
        void onBackPressed(Object data);
}
