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
         * @param responseData : Response data.
         * @param progress : progress in percentage.
         * @param renderTaskId : render task id.
         */
        void onRenderTaskAdded(String responseData,int progress,String renderTaskId);

        /**
         * Listen for render job success.
         * @param mOutput : Output object.
         */
        void onRenderJobSuccess(RenderJobStatusResponse.Output mOutput);

        /**
         * Listen for render task fail.
         *
         * @param fileId : File id.
         */
        void onRenderJobFail(String fileId);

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
