/*
 * Wraps a post's link map and binds only the "wp:featuredmedia" entry to a list of Href. That key
 * contains a colon, so it is named explicitly.
 */
package com.melmeren.getresponse.blog.models.post;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class Links implements Serializable {

    private static final long serialVersionUID = 3506746764708519204L;

    @JsonProperty("wp:featuredmedia")
    private List<Href> featuredMedia;

    /**
     * Returns null, not an empty list, when the key is absent.
     */
    public List<Href> getFeaturedMedia() {
        return featuredMedia;
    }
}
