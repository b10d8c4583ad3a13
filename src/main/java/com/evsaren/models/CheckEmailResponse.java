/*
 * Gson model of an email-check reply with a status, a description and a user id, each a string
 * left null when the JSON omits it.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckEmailResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Filled only from the exact key "userID"; Gson matches case, so a "userId" key would leave it
     * null.
     */
    @SerializedName("userID")
    @Expose
    private String userID;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getUserID() {
        return userID;
    }
}
