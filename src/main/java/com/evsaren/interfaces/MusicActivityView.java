package com.evsaren.interfaces;

import com.evsaren.models.Music;

import java.util.List;

/**
 *
 * Interface definition for a callback to be invoked by music list activity view.
 *
 */

public interface MusicActivityView {

    /**
     * Listen for music received successfully
     * @param mMusics : Array list of musics
     */
    void onMusicReceive(List<Music> mMusics);

    /**
     * Listen for error
     * @param message : Error message
     */
    void onErrorShow(String message);
}
