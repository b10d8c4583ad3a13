package com.evsaren.interfaces;

import android.os.Bundle;

import com.evsaren.models.Template;

import java.util.List;

/**
 *
 * Interface definition for a callback to be invoked by my videos view.
 *
 */


public interface MyVideosFragmentView {


        /**
         * Listen for videos received successfully
         * @param mVideos : Array list of videos
         */
        void onVideosReceive(List<Template> mVideos);

        /**
         * Listen for brain tree payment client token received successfully.
         * @param clientToken : Braintree client token.
         */
        void onPaymentTokenReceive(String clientToken);

        /**
         * Listen for payment validate successfully.
         *
         * @param isPurchased  : boolean value of purchase; if true then template is purchased.
         * @param videoId : unique video id.
         */
        void onPaymentValidate(boolean isPurchased, String videoId,Bundle data);

        /**
         * Listen for template deleted successfully
         */
        void onVideoDeleted();

        /**
         * Listen for error
         * @param message : Error message
         */
        void onErrorShow(String message);
}
