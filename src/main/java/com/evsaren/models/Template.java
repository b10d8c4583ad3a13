/*
 * Describes one video template as returned by the API: Gson fills the annotated fields from JSON
 * and most are read-only through getters, while a few plain fields hold app-side state such as
 * download progress and extra ids. The nested PremiumTemplateReference carries the code and app
 * price of a linked premium template. Both classes are Serializable, so a Template can be written
 * with Java serialization, for example as an Intent extra.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each field type here, including
 * PremiumTemplateReference, must itself be Serializable or writing a Template throws
 * NotSerializableException.
 */
public class Template implements Serializable {

    /**
     * Primitive fields such as id, category, duration, price and paid stay 0 or false when the
     * JSON key is missing or null, so a real 0 cannot be told apart from an absent value.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("templateTitle")
    @Expose
    private String templateTitle;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("video")
    @Expose
    private String video;
    @SerializedName("youtubeUrl")
    @Expose
    private String youtubeUrl;
    @SerializedName("definition")
    @Expose
    private String definition;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The JSON key differs from the field name: it is "draft_status", in snake case.
     */
    @SerializedName("draft_status")
    @Expose
    private String draftStatus;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("price")
    @Expose
    private double price;
    /**
     * appPrice is the one server price with a setter, so the app can overwrite it after parsing;
     * getAppPrice() then returns the new value, not the one from JSON.
     */
    @SerializedName("appPrice")
    @Expose
    private double appPrice;
    @SerializedName("priceOriginal")
    @Expose
    private double priceOriginal;
    @SerializedName("priceSaleDescr")
    @Expose
    private String priceSaleDescr;
    @SerializedName("renderType")
    @Expose
    private String renderType;
    @SerializedName("templateLanguage")
    @Expose
    private String templateLanguage;
    @SerializedName("orientation")
    @Expose
    private String orientation;
    @SerializedName("topTrending")
    @Expose
    private int topTrending;
    /**
     * Read from the JSON key "isPaid" into the field paid; the getter keeps the isPaid() boolean
     * naming.
     */
    @SerializedName("isPaid")
    @Expose
    private boolean paid;
    @SerializedName("premiumTemplateReference")
    @Expose
    private PremiumTemplateReference premiumTemplateReference;
    private int templateId;
    private int mobileVideoId;
    /**
     * downloadStarted, downloadSuccess and downloadPercentage are three independent values; no
     * setter updates the others, so a percentage of 100 does not by itself make downloadSuccess
     * true.
     */
    private boolean downloadStarted;
    private boolean downloadSuccess;
    private int downloadPercentage;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideo() {
        return video;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getDefinition() {
        return definition;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getDraftStatus() {
        return draftStatus;
    }

    public String getCountry() {
        return country;
    }

    public double getPrice() {
        return price;
    }

    public double getAppPrice() {
        return appPrice;
    }

    public void setAppPrice(double appPrice) {
        this.appPrice = appPrice;
    }

    public double getPriceOriginal() {
        return priceOriginal;
    }

    public String getPriceSaleDescr() {
        return priceSaleDescr;
    }

    public String getRenderType() {
        return renderType;
    }

    public String getTemplateLanguage() {
        return templateLanguage;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getTopTrending() {
        return topTrending;
    }

    public boolean isPaid() {
        return paid;
    }

    public PremiumTemplateReference getPremiumTemplateReference() {
        return premiumTemplateReference;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getMobileVideoId() {
        return mobileVideoId;
    }

    public void setMobileVideoId(int mobileVideoId) {
        this.mobileVideoId = mobileVideoId;
    }

    public boolean isDownloadStarted() {
        return downloadStarted;
    }

    public void setDownloadStarted(boolean downloadStarted) {
        this.downloadStarted = downloadStarted;
    }

    public boolean isDownloadSuccess() {
        return downloadSuccess;
    }

    public void setDownloadSuccess(boolean downloadSuccess) {
        this.downloadSuccess = downloadSuccess;
    }

    public int getDownloadPercentage() {
        return downloadPercentage;
    }

    public void setDownloadPercentage(int downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    /**
     * Static nested, so Gson and Java serialization can create it without an outer Template; its
     * appPrice is separate from Template's own appPrice field.
     */
    public static class PremiumTemplateReference implements Serializable {

        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("appPrice")
        @Expose
        private double appPrice;

        public String getCode() {
            return code;
        }

        public double getAppPrice() {
            return appPrice;
        }
    }
}
