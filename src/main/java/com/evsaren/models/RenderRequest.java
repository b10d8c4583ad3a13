/*
 * Gson model of a request body naming a template, the user and email, a duration, the nested
 * TemplateResources with slides, texts, images and audio, a video id and a logo flag. newInstance
 * fills most fields in one call, and the remaining setters cover the rest.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

public class RenderRequest {

    @SerializedName("templateID")
    private String templateID;
    @SerializedName("userID")
    private String userID;
    @SerializedName("type")
    private String type;
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("origin")
    private String origin;
    @SerializedName("code")
    private String code;
    /**
     * templateIdParent is an int sent under the key template, separate from the string templateID.
     */
    @SerializedName("template")
    private int templateIdParent;
    /**
     * Written as a nested JSON object built from the annotated fields of TemplateResources and its
     * slides, texts, images and audio.
     */
    @SerializedName("resources")
    private TemplateResources resources;
    @SerializedName("duration")
    private String duration;
    @SerializedName("emailID")
    private String emailID;
    /**
     * Stays 0 unless setMobileVideoID is called, because newInstance does not set it. Gson still
     * writes the 0, since primitives are never omitted.
     */
    @SerializedName("mobileVideoID")
    private int mobileVideoID;
    /**
     * Likewise false by default, and written as false unless setRenderWithLogo(true) is called.
     */
    @SerializedName("render_with_logo")
    private boolean renderWithLogo;

    public void setRenderWithLogo(boolean renderWithLogo) {
        this.renderWithLogo = renderWithLogo;
    }

    public boolean getRenderWithLogo() {
        return renderWithLogo;
    }

    public String getTemplateID() {
        return templateID;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    public TemplateResources getResources() {
        return resources;
    }

    public void setResources(TemplateResources resources) {
        this.resources = resources;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public int getMobileVideoID() {
        return mobileVideoID;
    }

    public void setMobileVideoID(int mobileVideoID) {
        this.mobileVideoID = mobileVideoID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTemplateIdParent(int templateIdParent) {
        this.templateIdParent = templateIdParent;
    }

    public int getTemplateIdParent() {
        return templateIdParent;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Builds a request from its arguments. The same templateID goes into both templateID and code,
     * and origin is fixed to web. For example, newInstance("t7", "30", ...) yields templateID
     * "t7", code "t7" and origin "web", with mobileVideoID 0 and renderWithLogo false until they
     * are set.
     */
    public static RenderRequest newInstance(String templateID, String duration,
                                  String emailId, String uerId, TemplateResources resources, String type, String categoryName, int templateIdParent) {
        RenderRequest renderRequest = new RenderRequest();
        renderRequest.setTemplateID(templateID);
        renderRequest.setDuration(duration);
        renderRequest.setEmailID(emailId);
        renderRequest.setUserID(uerId);
        renderRequest.setType(type);
        renderRequest.setCategoryName(categoryName);
        renderRequest.setResources(resources);
        renderRequest.setTemplateIdParent(templateIdParent);
        renderRequest.setCode(templateID);
        renderRequest.setOrigin("web");
        return renderRequest;
    }

}
