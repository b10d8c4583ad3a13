package com.evsaren.interfaces;

import com.evsaren.models.RenderJobStatusResponse;

/**
 *
 * Interface definition for a callback to be invoked when render job status notify.
 *
 */

public interface PreviewProgressFragmentView {


        /**
         * Listen for render task added successfully.
         * @param jobID : render task id.
         * @param mobileVideoID : mobile video id.
         * @param previewUrl : preview video url.
         */
        void onRenderTaskAdded(String jobID,int mobileVideoID,String previewUrl);

        /**
         * Listen for render job success.
         * @param mOutput : Output object.
         */
        void onRenderJobSuccess(RenderJobStatusResponse.Output mOutput);

        /**
         * Listen for render task fail.
         *
         * @param message : Error message.
         */
        void onRenderJobFail(String message);

        /**
         * Listen for render progress error
         *
         * @param message : Error message.
         */
        void onErrorShow(String message);

        /**
         * Listen for error.
         * @param message : Error message.
         */
        void onAlertErrorShow(String message);
}
