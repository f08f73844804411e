/*
 * One image variant: MIME type, file, source URL and dimensions. mime_type and source_url are
 * mapped from snake-case JSON keys.
 */
package com.melmeren.getresponse.blog.models.media;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Thumbnail implements Serializable {

    private static final long serialVersionUID = 2529685587197855243L;

    @JsonProperty("mime_type")
    private String mimeType;
    /**
     * Height and width are boxed Integers, so they read null rather than 0 when absent.
     */
    private Integer height;
    private String file;

    @JsonProperty("source_url")
    private String sourceUrl;
    private Integer width;

    public Integer getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFile() {
        return file;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public Integer getWidth() {
        return width;
    }
}
