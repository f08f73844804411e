package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This class represents source of message content resource (Message and its id).
 */
public class MessageContentSource implements Serializable {

    /**
     * Resource type.
     */
    protected MessageContentSourceType resourceType;

    /**
     * Resource ID.
     */
    protected String resourceId;

    /**
     * Default constructor.
     *
     * @param resourceType Resource Type.
     * @param resourceId Resource ID.
     */
    public MessageContentSource(MessageContentSourceType resourceType, String resourceId) {
        // Neither value is checked, so null is stored as given.
        this.resourceType = resourceType;
        this.resourceId = resourceId;
    }

    public MessageContentSourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(MessageContentSourceType resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Serialized as "autoresponder" or "newsletter".
     */
    public enum MessageContentSourceType {
        @JsonProperty("autoresponder")
        AUTORESPONDER,
        @JsonProperty("newsletter")
        NEWSLETTER
    }
}
