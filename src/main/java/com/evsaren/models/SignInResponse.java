/*
 * Holds the sign-in reply: a status, a description and a SignInData payload, each filled by Gson
 * from the JSON key in its @SerializedName. The class has no setters, so only Gson fills it.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("data")
    @Expose
    private SignInData data;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public SignInData getData() {
        return data;
    }
}
