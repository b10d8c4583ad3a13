/*
 * Gson model of a reply holding a status string and an output string, each left null when the JSON
 * omits it.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AudioUploadTaskResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("output")
    @Expose
    private String output;

    public String getStatus() {
        return status;
    }

    public String getOutput() {
        return output;
    }
}
