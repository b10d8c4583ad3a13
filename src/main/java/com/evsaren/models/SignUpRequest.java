/*
 * Carries the sign-up request body: callers fill it through setters, and Gson writes each field
 * under the JSON key in its @SerializedName. Only authenticationType can be read back; the other
 * five fields are write-only from Java.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpRequest {

    @SerializedName("appType")
    @Expose
    private String appType;
    @SerializedName("authenticationType")
    @Expose
    private String authenticationType;
    @SerializedName("emailID")
    @Expose
    private String emailID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("password")
    @Expose
    private String password;
    /**
     * Kept as a plain String with no format check in the setter, so whatever the caller passes is
     * sent as is.
     */
    @SerializedName("timeZone")
    @Expose
    private String timeZone;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
