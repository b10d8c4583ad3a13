/*
 * Maps the user details reply: a status and description, plus a data object that nests the user's
 * API keys and profile. Gson fills each level from the JSON key in its @SerializedName. All three
 * nested classes are static and expose getters only.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetails {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null when the reply has no "data" object, so callers reaching for getData().getUserProfile()
     * need a null check first.
     */
    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("userAPIKeys")
        @Expose
        private UserAPIKeys userAPIKeys;
        @SerializedName("userProfile")
        @Expose
        private UserProfile userProfile;

        public UserAPIKeys getUserAPIKeys() {
            return userAPIKeys;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }
    }

    /**
     * Three strings read from "accessToken", "appID" and "appSecret"; the class only hands them
     * back, and storing them anywhere is left to the caller.
     */
    public static class UserAPIKeys {

        @SerializedName("accessToken")
        @Expose
        private String accessToken;
        @SerializedName("appID")
        @Expose
        private String appID;
        @SerializedName("appSecret")
        @Expose
        private String appSecret;

        public String getAccessToken() {
            return accessToken;
        }

        public String getAppID() {
            return appID;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }

    /**
     * photoURL is kept as the raw string from JSON; no URL parsing or validation happens here.
     */
    public static class UserProfile {

        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("photoURL")
        @Expose
        private String photoURL;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPhotoURL() {
            return photoURL;
        }
    }
}
