/*
 * Serializable holder of subscriber counts with a creation time. It keeps the total, added and
 * removed counts as nullable Integer values. getBalance derives the net change from the added and
 * removed counts.
 */
package com.melmeren.getresponse.api.rest.models.statistics;

import java.io.Serializable;

import org.joda.time.LocalDateTime;

/**
 * Class containing number subscribers
 */
public class StatisticsSubscribers implements Serializable {

    private static final long serialVersionUID = 3545515173731061341L;

    /**
     * Stored as read or set and never recomputed from the added and removed counts.
     */
    private Integer totalSubscribers;
    private Integer addedSubscribers;
    private Integer removedSubscribers;
    private LocalDateTime createdOn;

    public Integer getTotalSubscribers() {
        return totalSubscribers;
    }

    public void setTotalSubscribers(Integer totalSubscribers) {
        this.totalSubscribers = totalSubscribers;
    }

    public Integer getAddedSubscribers() {
        return addedSubscribers;
    }

    public void setAddedSubscribers(Integer addedSubscribers) {
        this.addedSubscribers = addedSubscribers;
    }

    public Integer getRemovedSubscribers() {
        return removedSubscribers;
    }

    public void setRemovedSubscribers(Integer removedSubscribers) {
        this.removedSubscribers = removedSubscribers;
    }

    /**
     * Unboxes both counts, so it throws NullPointerException if either is null. For example, 12
     * added and 5 removed gives 7.
     */
    public int getBalance() {
        return addedSubscribers - removedSubscribers;
    }

    public LocalDateTime getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(LocalDateTime createdOn) {
        this.createdOn = createdOn;
    }
}
