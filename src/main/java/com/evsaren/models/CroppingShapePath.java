/*
 * Gson model of one cropping path step, with coordinate lists under moveTo, bezierCurveTo and
 * lineTo. It is Serializable so it can travel inside TemplateImage.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CroppingShapePath implements Serializable {

    /**
     * Each list starts null and stays null when its key is absent. A step may therefore carry any
     * mix of the three lists, and readers must null-check each one.
     */
    @SerializedName("moveTo")
    private List<Double> moveTo = null;
    @SerializedName("bezierCurveTo")
    private List<Double> bezierCurveTo = null;
    @SerializedName("lineTo")
    private List<Double> lineTo = null;

    public List<Double> getMoveTo() {
        return moveTo;
    }

    public void setMoveTo(List<Double> moveTo) {
        this.moveTo = moveTo;
    }

    public List<Double> getBezierCurveTo() {
        return bezierCurveTo;
    }

    public void setBezierCurveTo(List<Double> bezierCurveTo) {
        this.bezierCurveTo = bezierCurveTo;
    }

    public List<Double> getLineTo() {
        return lineTo;
    }

    public void setLineTo(List<Double> lineTo) {
        this.lineTo = lineTo;
    }

}
