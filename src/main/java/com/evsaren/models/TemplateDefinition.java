/*
 * Holds a template's parsed definition: a version string, which can be changed after parsing, and
 * a TemplateResources object; Gson maps both from the "version" and "resources" keys.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TemplateDefinition implements Serializable {

    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("resources")
    @Expose
    private TemplateResources resources;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TemplateResources getResources() {
        return resources;
    }
}
