/*
 * Serializable details for a media item: a Sizes set of image variants plus the file name, height
 * and width. Height and width are kept as strings here, unlike the Integer dimensions in
 * Thumbnail.
 */
package com.melmeren.getresponse.blog.models.media;

import java.io.Serializable;

public class MediaDetails implements Serializable {

    private static final long serialVersionUID = 8378190911483936676L;

    private Sizes sizes;
    private String height;
    private String file;
    private String width;

    public Sizes getSizes() {
        return sizes;
    }

    public String getHeight() {
        return height;
    }

    public String getFile() {
        return file;
    }

    public String getWidth() {
        return width;
    }
}
