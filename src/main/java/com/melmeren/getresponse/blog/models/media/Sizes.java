/*
 * Binds the named image variants of a media item to Thumbnail fields. Each JSON key is given
 * explicitly because several contain underscores, digits or hyphens. getFull returns the full-size
 * variant alone, while getSizes gathers all ten into one array.
 */
package com.melmeren.getresponse.blog.models.media;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Sizes implements Serializable {

    @JsonProperty("thumbnail")
    private Thumbnail thumbnail;

    @JsonProperty("medium")
    private Thumbnail medium;

    @JsonProperty("medium_large")
    private Thumbnail mediumLarge;

    @JsonProperty("rss2mail")
    private Thumbnail rss2mail;

    @JsonProperty("rss2mail_668x404")
    private Thumbnail rss2mail2;

    @JsonProperty("category-small")
    private Thumbnail categorySmall;

    @JsonProperty("category-large")
    private Thumbnail categoryLarge;

    @JsonProperty("infographic")
    private Thumbnail infographic;

    @JsonProperty("wp_rp_thumbnail")
    private Thumbnail wpRpThumbnail;

    @JsonProperty("full")
    private Thumbnail full;

    public Sizes() {
    }

    public Thumbnail getFull() {
        return full;
    }

    /**
     * Builds a new array on each call, in a fixed order from thumbnail to full. A slot is null
     * when its key was missing from the JSON, so callers must skip nulls.
     */
    public Thumbnail[] getSizes() {
        return new Thumbnail[]{thumbnail, medium, mediumLarge, rss2mail, rss2mail2, categorySmall,
                categoryLarge, infographic, wpRpThumbnail, full};
    }
}
