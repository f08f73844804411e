/*
 * Holds the metadata of a stored image: its id, name, size and extension, plus original,
 * thumbnail, resized and plain URLs. The fields are public and annotated with their JSON names,
 * and the class offers getters but no setters, so values arrive by direct field assignment, as in
 * Jackson deserialization. Size is kept as a string, not a number.
 */
package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Image implements Serializable {

    @JsonProperty("imageId")
    public String imageId;
    @JsonProperty("originalImageUrl")
    public String originalImageUrl;
    @JsonProperty("size")
    public String size;
    @JsonProperty("name")
    public String name;
    @JsonProperty("thumbnailUrl")
    public String thumbnailUrl;
    @JsonProperty("url")
    public String url;
    @JsonProperty("resizedUrl")
    public String resizedUrl;
    @JsonProperty("extension")
    public String extension;

    public String getImageId() {
        return imageId;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getResizedUrl() {
        return resizedUrl;
    }

    public String getExtension() {
        return extension;
    }
}
