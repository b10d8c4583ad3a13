package com.evsaren.interfaces;

import android.content.Intent;

/**
 *
 * Interface definition for a callback to be invoked when activity result received.
 *
 */

public interface ActivityResultListener {

    /**
     * Listen activity result at activity.
     *
     * @param mIntent : Intent object with activity result data.
     */

    void onActivityResult(Intent mIntent);
}
