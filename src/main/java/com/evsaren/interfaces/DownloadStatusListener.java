package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked when download status of videos notify.
 *
 */

public interface DownloadStatusListener {

    /**
     * Listen for downloading started.
     *
     * @param mPosition : position of downloading video in videos list.
     */
    void onDownloadStarted(int mPosition);

    /**
     * Listen for downloading progress.
     *
     * @param mPosition : position of downloading video in videos list.
     * @param progress  : Video downloading progress.
     */
    void onDownloadProgress(int mPosition, int progress);

    /**
     * Listen video downloaded successfully.
     *
     * @param mPosition : position of downloading video in videos list.
     */
    void onDownloadSuccess(int mPosition);

    /**
     * Listen for error.
     *
     * @param mPosition : position of downloading video in videos list.
     * @param message   : Error message.
     */
    void onDownloadFail(int mPosition, String message);
}
