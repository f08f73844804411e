/*
 * Holds a single rendered string value. It has a setter, so callers can replace the text after
 * binding.
 */
package com.melmeren.getresponse.blog.models.post;

import java.io.Serializable;

public class RenderedString implements Serializable {

    private static final long serialVersionUID = -7614104083295300825L;

    private String rendered;

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
