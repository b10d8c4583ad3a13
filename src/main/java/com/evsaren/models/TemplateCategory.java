/*
 * Holds one template category from the API: a numeric id, a display name and a firebaseId string,
 * all filled by Gson. id is a boxed Integer, so it is null rather than 0 when the JSON omits it.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateCategory implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("firebaseId")
    @Expose
    private String firebaseId;

    public Integer getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFirebaseId() {
        return firebaseId;
    }
}
