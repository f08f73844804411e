package com.melmeren.getresponse.blog.models.post;

import java.io.Serializable;

/**
 * A link of a blog post, e.g. {"href": "https://.../media/12"}.
 */
public class Href implements Serializable {

    private static final long serialVersionUID = -2275468707407963493L;

    private String href;

    public String getHref() {
        return href;
    }
}
