/*
 * Gson model of an upload reply whose file path sits inside a "data" object. Read it as
 * getData().getFilePath(), checking getData() for null first.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageUploadResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("filePath")
        @Expose
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
