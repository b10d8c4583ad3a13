/*
 * Gson and Serializable model of a template's resources: a list of ResourceSlide objects,
 * top-level texts and images, untyped videos and one audio entry. Audio, TemplateImage and
 * TemplateText are non-static inner classes, so each instance keeps a hidden reference to its
 * enclosing TemplateResources. ResourceSlide reuses TemplateText and TemplateImage for its own
 * per-slide inputs. Values stay exactly as Gson read them; the one conversion is
 * TemplateText.getMaxLength.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TemplateResources implements Serializable {

    /**
     * slides, texts, images and videos start null and stay null for any key missing from the JSON,
     * so readers must null-check each list.
     */
    @SerializedName("slides")
    private List<ResourceSlide> slides = null;
    @SerializedName("texts")
    private List<TemplateText> texts = null;
    @SerializedName("images")
    private List<TemplateImage> images = null;
    /**
     * Declared as List<Object>, so Gson produces generic maps, lists, strings and doubles for its
     * elements.
     */
    @SerializedName("videos")
    private List<Object> videos = null;
    /**
     * This is a single Audio object despite the plural key audios. A JSON array under this key
     * makes Gson fail the parse.
     */
    @SerializedName("audios")
    private Audio audios;

    public List<ResourceSlide> getSlides() {
        return slides;
    }

    public void setSlides(List<ResourceSlide> slides) {
        this.slides = slides;
    }

    public List<TemplateText> getTexts() {
        return texts;
    }

    public void setTexts(List<TemplateText> texts) {
        this.texts = texts;
    }

    public List<TemplateImage> getImages() {
        return images;
    }

    public void setImages(List<TemplateImage> images) {
        this.images = images;
    }

    public List<Object> getVideos() {
        return videos;
    }

    public void setVideos(List<Object> videos) {
        this.videos = videos;
    }

    public Audio getAudios() {
        return audios;
    }

    public void setAudios(Audio audios) {
        this.audios = audios;
    }

    /**
     * Serializable audio entry. Because it is an inner class, Java-serializing it also writes the
     * enclosing TemplateResources.
     */
    public class Audio implements Serializable{
        /**
         * A boxed Integer, so an absent key gives null rather than 0. Unboxing it without a check
         * throws NullPointerException.
         */
        @SerializedName("index")
        private Integer index;
        @SerializedName("fileLocation")
        private String fileLocation;
        @SerializedName("inputType")
        private String inputType;
        @SerializedName("type")
        private String type;
        /**
         * The key is s3object with a lowercase o, which is distinct from s3Object in
         * AssetUploadResponse, so the two keys never map onto each other.
         */
        @SerializedName("s3object")
        private String s3object;

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public String getFileLocation() {
            return fileLocation;
        }

        public void setFileLocation(String fileLocation) {
            this.fileLocation = fileLocation;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getS3object() {
            return s3object;
        }

        public void setS3object(String s3object) {
            this.s3object = s3object;
        }
    }
    /**
     * One image input: its type, its file location and s3object, whether and how it may be
     * cropped, and its name.
     */
    public class TemplateImage implements Serializable {

        @SerializedName("type")
        private String type;
        @SerializedName("inputType")
        private String inputType;
        @SerializedName("index")
        private Integer index;
        /**
         * s3object and fileLocation are held as separate strings, and nothing here keeps them
         * consistent.
         */
        @SerializedName("s3object")
        private String s3object;
        @SerializedName("fileLocation")
        private String fileLocation;
        /**
         * A boxed Boolean that is null when the key is absent, so code unboxing it to boolean must
         * check for null first.
         */
        @SerializedName("enableCropping")
        private Boolean enableCropping;
        /**
         * Every viewport and boundary size, plain and New alike, is kept as a string. Arithmetic
         * on them needs parsing first, and no parsing happens in this class.
         */
        @SerializedName("viewportWidth")
        private String viewportWidth;
        @SerializedName("viewportHeight")
        private String viewportHeight;
        @SerializedName("viewportWidthNew")
        private String viewportWidthNew;
        @SerializedName("viewportHeightNew")
        private String viewportHeightNew;
        @SerializedName("boundaryWidth")
        private String boundaryWidth;
        @SerializedName("boundaryHeight")
        private String boundaryHeight;
        @SerializedName("boundaryWidthNew")
        private String boundaryWidthNew;
        @SerializedName("boundaryHeightNew")
        private String boundaryHeightNew;
        /**
         * An ordered list of path steps. It is null when the key is absent and empty when the JSON
         * holds an empty array.
         */
        @SerializedName("croppingShapePath")
        private List<CroppingShapePath> croppingShapePath = null;
        /**
         * Stored as a plain string that this class neither checks nor opens.
         */
        @SerializedName("croppingMaskFilePath")
        private String croppingMaskFilePath;
        @SerializedName("imageName")
        private String imageName;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        public Integer getIndex() {
            return index;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public String getS3object() {
            return s3object;
        }

        public void setS3object(String s3object) {
            this.s3object = s3object;
        }

        public String getFileLocation() {
            return fileLocation;
        }

        public void setFileLocation(String fileLocation) {
            this.fileLocation = fileLocation;
        }

        public Boolean getEnableCropping() {
            return enableCropping;
        }

        public void setEnableCropping(Boolean enableCropping) {
            this.enableCropping = enableCropping;
        }

        public String getViewportWidth() {
            return viewportWidth;
        }

        public void setViewportWidth(String viewportWidth) {
            this.viewportWidth = viewportWidth;
        }

        public String getViewportHeight() {
            return viewportHeight;
        }

        public void setViewportHeight(String viewportHeight) {
            this.viewportHeight = viewportHeight;
        }

        public String getBoundaryWidth() {
            return boundaryWidth;
        }

        public void setBoundaryWidth(String boundaryWidth) {
            this.boundaryWidth = boundaryWidth;
        }

        public String getBoundaryHeight() {
            return boundaryHeight;
        }

        public void setBoundaryHeight(String boundaryHeight) {
            this.boundaryHeight = boundaryHeight;
        }

        public List<CroppingShapePath> getCroppingShapePath() {
            return croppingShapePath;
        }

        public void setCroppingShapePath(List<CroppingShapePath> croppingShapePath) {
            this.croppingShapePath = croppingShapePath;
        }

        public String getViewportWidthNew() {
            return viewportWidthNew;
        }

        public void setViewportWidthNew(String viewportWidthNew) {
            this.viewportWidthNew = viewportWidthNew;
        }

        public String getViewportHeightNew() {
            return viewportHeightNew;
        }

        public void setViewportHeightNew(String viewportHeightNew) {
            this.viewportHeightNew = viewportHeightNew;
        }

        public String getBoundaryWidthNew() {
            return boundaryWidthNew;
        }

        public void setBoundaryWidthNew(String boundaryWidthNew) {
            this.boundaryWidthNew = boundaryWidthNew;
        }

        public String getBoundaryHeightNew() {
            return boundaryHeightNew;
        }

        public void setBoundaryHeightNew(String boundaryHeightNew) {
            this.boundaryHeightNew = boundaryHeightNew;
        }

        public String getCroppingMaskFilePath() {
            return croppingMaskFilePath;
        }

        public void setCroppingMaskFilePath(String croppingMaskFilePath) {
            this.croppingMaskFilePath = croppingMaskFilePath;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }
    }



    /**
     * One text input: a key, its value, a type, a file location, an input type, a maximum length
     * and an s3object key.
     */
    public class TemplateText implements Serializable{

        @SerializedName("key")
        private String key;
        @SerializedName("type")
        private String type;
        @SerializedName("fileLocation")
        private String fileLocation;
        @SerializedName("value")
        private String value;
        @SerializedName("inputType")
        private String inputType;
        /**
         * Kept as a string, so the JSON may hold a number or text here. Gson reads and writes this
         * field directly, so the conversion in getMaxLength never touches the JSON.
         */
        @SerializedName("maxLength")
        private String maxLength;
        /**
         * The blank line makes no difference, and this annotation still applies to s3object.
         */
        @SerializedName("s3object")

        private String s3object;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFileLocation() {
            return fileLocation;
        }

        public void setFileLocation(String fileLocation) {
            this.fileLocation = fileLocation;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getS3object() {
            return s3object;
        }

        public void setS3object(String s3object) {
            this.s3object = s3object;
        }

        public String getInputType() {
            return inputType;
        }

        public void setInputType(String inputType) {
            this.inputType = inputType;
        }

        /**
         * Converts the stored string on every call. null or "" gives 0 and "25" gives 25, while
         * text such as " 25" or "abc" makes Integer.valueOf throw NumberFormatException. A result
         * of 0 can therefore mean either a missing value or an explicit "0".
         */
        public int getMaxLength() {
            if (maxLength != null && !maxLength.isEmpty()) {
                return Integer.valueOf(maxLength);
            }
            return 0;
        }

        /**
         * Takes a string while the getter returns an int, so a value set here is only checked when
         * getMaxLength is next called.
         */
        public void setMaxLength(String maxLength) {
            this.maxLength = maxLength;
        }
    }

}
