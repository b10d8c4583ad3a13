package com.evsaren.interfaces;

import android.os.Bundle;

import com.evsaren.models.Template;

/**
 *
 * Interface definition for a callback to be invoked by edit template activity view.
 *
 */

public interface EditTemplateActivityView {


        /**
         * Listen for templates received successfully.
         * @param mTemplate : Template object.
         */
        void onTemplatesReceive(Template mTemplate);

        /**
         * Listen for brain tree payment client token received successfully.
         * @param clientToken : Braintree client token.
         */
        void onBrainTreeClientTokenReceive(String clientToken);

        /**
         * Listen for payment validate successfully.
         *
         * @param isPurchased  : boolean value of purchase; if true then template is purchased.
         * @param videoId : unique video id.
         */
        void onPaymentValidate(boolean isPurchased, String videoId,Bundle data);


        /**
         * Listen for image uploaded successfully.
         * @param assetId : assetId of uploaded image.
         * @param mPosition : uploaded image position.
         */
        void onImageUploadSuccess(String assetId, int mPosition);

        /**
         * Listen for image uploaded successfully.
         * @param assetId : assetId of uploaded image.
         * @param mPosition : uploaded image position.
         * @param sharePosition : uploaded image share position.
         */
        void onImageUploadSuccess(String assetId, int mPosition,int sharePosition);


        /**
         * Listen for music uploaded successfully.
         * @param assetId : assetId of uploaded music.
         */
        void onMusicUploadSuccess(String assetId);

        /**
         * Listen for check sum value received.
         * @param checkSumValue : check sum value of uploaded audio file.
         */
        void onCheckSumValueReceive(String checkSumValue);

        /**
         * Listen for upload task id received from upload audio api call.
         * @param taskId : taskId of uploaded audio file.
         */
        void onAudioUploadTaskIdReceive(String taskId);

        /**
         * Listen for uploaded audio file asset id.
         * @param assetId : assetId of uploaded audio file.
         */
        void onUploadedAudioFilePathReceive(String assetId);

        /**
         * Listen for audio upload error.
         *
         * @param errorMessage : Error message.
         */
        void onAudioUploadApiError(String errorMessage);

        /**
         * Listen for error.
         * @param message : Error message.
         */
        void onErrorShow(String message);
}
