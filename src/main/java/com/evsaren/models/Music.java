/*
 * Holds one music entry read from JSON by Gson (title and URL) and a selection flag that is not
 * part of the JSON and is only set in the app.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Music {

    @SerializedName("musicTitle")
    @Expose
    private String musicTitle;
    @SerializedName("musicUrl")
    @Expose
    private String musicUrl;
    private boolean selected;

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
