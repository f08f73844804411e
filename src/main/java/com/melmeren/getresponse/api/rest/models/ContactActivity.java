package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

/**
 * One entry of a contact's activity history: a message sent to, opened or clicked by the contact,
 * or a goal reached.
 */
public class ContactActivity implements Serializable {

    private static final long serialVersionUID = 4302958474390371047L;

    @JsonProperty("activity")
    private ActivityType activityType;

    private String subject;

    private LocalDateTime createdOn;

    /**
     * Never null: a missing or unknown activity is UNKNOWN.
     */
    public ActivityType getActivityType() {
        return activityType == null ? ActivityType.UNKNOWN : activityType;
    }

    public String getSubject() {
        return subject;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }
}
