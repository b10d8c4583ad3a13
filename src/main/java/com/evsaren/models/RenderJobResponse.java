/*
 * Gson model of a reply carrying a task id, a numeric video id, a URL and two job ids.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

public class RenderJobResponse {

    /**
     * The key here is the lowercase taskid. Because Gson matches names exactly, this is a
     * different key from taskId in AudioUploadResponse.
     */
    @SerializedName("taskid")
    private String taskid;
    /**
     * An absent key leaves 0. A value that cannot be read as an int makes Gson fail the whole
     * parse.
     */
    @SerializedName("mobileVideoID")
    private int mobileVideoID;
    /**
     * These three keys use snake_case, unlike the camelCase taskid and mobileVideoID above.
     */
    @SerializedName("light_video_url")
    private String lightVideoUrl;
    @SerializedName("merge_job_id")
    private String mergeJobId;
    @SerializedName("render_job_id")
    private String renderJobId;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public int getMobileVideoID() {
        return mobileVideoID;
    }

    public void setMobileVideoID(int mobileVideoID) {
        this.mobileVideoID = mobileVideoID;
    }

    public String getLightVideoUrl() {
        return lightVideoUrl;
    }

    public void setLightVideoUrl(String lightVideoUrl) {
        this.lightVideoUrl = lightVideoUrl;
    }

    public String getMergeJobId() {
        return mergeJobId;
    }

    public void setMergeJobId(String mergeJobId) {
        this.mergeJobId = mergeJobId;
    }

    public String getRenderJobId() {
        return renderJobId;
    }

    public void setRenderJobId(String renderJobId) {
        this.renderJobId = renderJobId;
    }

}
