/*
 * Gson and Serializable model of one slide. It holds the slide's name, text and image inputs using
 * the TemplateResources inner types, untyped videos, a sample reference and a list of selected
 * images.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResourceSlide implements Serializable {
    @SerializedName("slideName")
    private String slideName;
    /**
     * texts and images start null and stay null when the slide's JSON lacks those keys.
     */
    @SerializedName("texts")
    private List<TemplateResources.TemplateText> texts = null;
    @SerializedName("images")
    private List<TemplateResources.TemplateImage> images = null;
    /**
     * Declared as List<Object>, so Gson fills it with generic values such as maps, lists, strings
     * and doubles rather than typed objects.
     */
    @SerializedName("videos")
    private List<Object> videos = null;
    @SerializedName("sampleReference")
    private SampleReference sampleReference;
    private List<String> selectedImages = null;

    public SampleReference getSampleReference() {
        return sampleReference;
    }

    public void setSampleReference(SampleReference sampleReference) {
        this.sampleReference = sampleReference;
    }

    public List<TemplateResources.TemplateText> getTexts() {
        return texts;
    }

    public void setTexts(List<TemplateResources.TemplateText> texts) {
        this.texts = texts;
    }

    public List<TemplateResources.TemplateImage> getImages() {
        return images;
    }

    public void setImages(List<TemplateResources.TemplateImage> images) {
        this.images = images;
    }

    public List<Object> getVideos() {
        return videos;
    }

    public void setVideos(List<Object> videos) {
        this.videos = videos;
    }

    public List<String> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(List<String> selectedImages) {
        this.selectedImages = selectedImages;
    }

    public String getSlideName() {
        return slideName;
    }

    public void setSlideName(String slideName) {
        this.slideName = slideName;
    }

    /**
     * As a non-static inner class, each SampleReference holds a hidden reference to its enclosing
     * ResourceSlide, so Java-serializing it also serializes that slide.
     */
    public class SampleReference implements Serializable {
        @SerializedName("image")
        private String image;
        @SerializedName("startsAt")
        private String startsAt;
        @SerializedName("endsAt")
        private String endsAt;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStartsAt() {
            return startsAt;
        }

        public void setStartsAt(String startsAt) {
            this.startsAt = startsAt;
        }

        public String getEndsAt() {
            return endsAt;
        }

        public void setEndsAt(String endsAt) {
            this.endsAt = endsAt;
        }
    }
}
