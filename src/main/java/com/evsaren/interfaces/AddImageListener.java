package com.evsaren.interfaces;

import com.evsaren.models.TemplateResources;

/**
 *
 * Interface definition for a callback on clicks & selection of image/videos.
 *
 */

public interface AddImageListener {

    /**
     * Callback method to be invoked when add image/video View is clicked.
     */
    void onAddImageClick(int mPosition, TemplateResources.TemplateImage templateImage);

    /**
     * Callback method to be invoked when add image/video View is clicked.
     */
    void onAddImageClick(int mPosition,int sharePosition, TemplateResources.TemplateImage templateImage);

    /**
     * Callback method to be invoked when cancel button is clicked.
     */
    void onCancelClick(int mPosition);

    /**
     * Callback method to be invoked when cancel button is clicked.
     */
    void onCancelClick(int mPosition,int sharePosition);

    /**
     * Listen for selected image.
     * @param imagePath : Image path.
     * @param mPosition : Selected image position.
     */
    void onImageSelected(String imagePath, int mPosition);


    /**
     * Listen for selected image.
     * @param imagePath : Image path.
     * @param mPosition : Selected image position.
     */
    void onImageSelected(String imagePath, int mPosition,int sharePosition);

}
