/*
 * Carries the single string Gson reads from the JSON key s3Object, which getAsset and setAsset
 * read and write.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetUploadResponse {

    @SerializedName("s3Object")
    @Expose
    private String s3Object;

    public String getAsset() {
        return s3Object;
    }

    public void setAsset(String s3Object) {
        this.s3Object = s3Object;
    }
}
