package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;

/**
 * A contact tag. Equal by tagId, so the tags on a contact (which may carry only the id) match the
 * account's tag list. A tag made with new Tag(name) has no id until the server returns one.
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = -2049262788711432265L;

    private String tagId;

    private String name;

    private String color;

    public Tag() {
    }

    public Tag(String name) {
        this.name = name;
    }

    public String getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tag)) return false;
        Tag that = (Tag) o;
        return tagId != null ? tagId.equals(that.tagId) : that.tagId == null && name != null && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return tagId != null ? tagId.hashCode() : 0;
    }

    /**
     * The name, as the tag suggestions list shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}
