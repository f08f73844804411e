package com.melmeren.getresponse.api.rest.models.sort;

import com.fasterxml.jackson.annotation.JsonProperty;

/***
 * Sorting order
 * <ul>
 * <li>{@link com.melmeren.getresponse.api.rest.models.sort.SortOrder#ASC} - <b>asc</b> ascending Sorting order</li>
 * <li>{@link com.melmeren.getresponse.api.rest.models.sort.SortOrder#DESC} - <b>desc</b> descending Sorting order</li>
 * </ul>
 */
public enum SortOrder {
    @JsonProperty("asc")
    ASC,
    @JsonProperty("desc")
    DESC;

    /**
     * Every constant must keep a JsonProperty annotation. Otherwise getAnnotation yields null and
     * this throws NullPointerException. ASC gives "asc".
     */
    @Override
    public String toString() {
        try {
            return this.getClass().getField(name()).getAnnotation(JsonProperty.class).value();
        } catch (NoSuchFieldException exception) {
            // Unreached for declared constants, since each name() matches a public field of the
            // enum.
            return "";
        }
    }
}
