package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A tracked link of a message and how many times it was clicked.
 */
public class Clicktrack implements Serializable {

    private static final long serialVersionUID = 3190236373213453301L;

    @JsonProperty("clickTrackId")
    private String id;

    private String url;

    private Integer amount;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A missing amount counts as 0 clicks.
     */
    public Integer getAmount() {
        return amount == null ? 0 : amount;
    }
}
