/*
 * Gson model of a reply carrying a task id under taskId and a flag under the snake_case key
 * repeat_status.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

public class AudioUploadResponse {

    @SerializedName("taskId")
    private String taskId;
    /**
     * If a response omits repeat_status, this primitive stays false, because it cannot be null.
     */
    @SerializedName("repeat_status")
    private boolean repeatStatus;

    public String getTaskid() {
        return taskId;
    }

    public void setTaskid(String taskid) {
        this.taskId = taskid;
    }

    public boolean getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(boolean repeatStatus) {
        this.repeatStatus = repeatStatus;
    }
}
