/*
 * Gson model of a render job status: a status string and an Output holding the video and thumbnail
 * links from the JSON keys "outputvideo" and "thumb". output is null when the reply has no
 * "output" object.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RenderJobStatusResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("output")
    @Expose
    private Output output;

    public String getStatus() {
        return status;
    }

    public Output getOutput() {
        return output;
    }

    /**
     * Serializable, so an Output can be put in an Intent extra or Bundle and passed between
     * screens.
     */
    public static class Output implements Serializable {

        @SerializedName("outputvideo")
        @Expose
        private String outputvideo;
        @SerializedName("thumb")
        @Expose
        private String thumb;

        public String getOutputvideo() {
            return outputvideo;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
