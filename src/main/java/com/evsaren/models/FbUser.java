/*
 * Gson maps the nested picture object onto Picture and Data, so the image link is read as
 * getPicture().getData().getUrl(). Any level can be null when the response leaves that field out.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Facebook Graph "me?fields=name,email,picture" response.
 */
public class FbUser {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("picture")
    @Expose
    private Picture picture;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Mirrors the JSON shape {"picture":{"data":{"url":...}}}.
     */
    public static class Picture {

        @SerializedName("data")
        @Expose
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {

            @SerializedName("url")
            @Expose
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
