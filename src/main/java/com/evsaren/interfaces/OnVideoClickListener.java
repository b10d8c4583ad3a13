package com.evsaren.interfaces;

import com.evsaren.models.Template;

/**
 *
 * Interface definition for a callback to be invoked when click on video list item.
 *
 */

public interface OnVideoClickListener {

    /**
     * Listen for video list item click event.
     * @param mVideo : Template object of selected video item.
     */
    void onVideoClick(Template mVideo);

    /**
     * Listen for downloading status of video
     *
     * @param position : position of downloading video in videos list.
     * @param fileName : Downloaded file name.
     * @param status   : Downloading status.
     */
    void onDownloadVideoClick(int position, String fileName, int status);

    /**
     * Listen for share video click event.
     *
     * @param mTemplate : Video model to share.
     */
    void onShareVideoClick(Template mTemplate);

    /**
     * Listen for delete video click event.
     *
     * @param mPosition : Video position in list to delete.
     */
    void onDeleteVideoClick(int mPosition);


    /**
     * Listen for create video in hd quality click.
     * @param mTemplate : Template object.
     * @param isLogoRequired : Boolean value of watermark logo in video; if true video will show with watermark logo otherwise not.
     */
    void onCreateHdVideoClick(Template mTemplate, boolean isLogoRequired);

    /**
     * Listen for edit video click event.
     *
     * @param mTemplate : Video model to edit.
     */
    void onEditClick(Template mTemplate);


}
