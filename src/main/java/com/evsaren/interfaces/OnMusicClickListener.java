package com.evsaren.interfaces;

import com.evsaren.models.Music;

/**
 *
 * Interface definition for a callback to be invoked when click on music list items.
 *
 */

public interface OnMusicClickListener {

    /**
     * Listen for music list item click event.
     * @param mMusic : Music object of selected music list item.
     */
    void onMusicClick(Music mMusic);
}
