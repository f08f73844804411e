/*
 * Carries subscription and removal statistics as four independent maps: one unprefixed pair and
 * one pair prefixed prev, so a caller can hold both pairs side by side. The accessors store and
 * return the caller's map references without copying or validating them. Any field that is never
 * set stays null, so readers must handle null as well as empty maps.
 */
package com.melmeren.getresponse.models.contacts;

import com.melmeren.getresponse.api.rest.models.statistics.StatisticsRemovals;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscriptions;

import java.util.Map;

import org.joda.time.LocalDateTime;

public class StatisticsSubscriptionsContainer {
    /**
     * A two-level map: an outer String key, then a timestamp key, with each inner entry holding
     * the subscription statistics for that moment.
     */
    private Map<String, Map<LocalDateTime, StatisticsSubscriptions>> subscriptionsStatistics;
    /**
     * Same two-level shape as the subscriptions map, but holding removal figures.
     */
    private Map<String, Map<LocalDateTime, StatisticsRemovals>> removalsStatistics;
    /**
     * Same shape as subscriptionsStatistics for the prev set. Nothing here ties the keys of the
     * two maps together, so they may differ.
     */
    private Map<String, Map<LocalDateTime, StatisticsSubscriptions>> prevSubscriptionsStatistics;
    private Map<String, Map<LocalDateTime, StatisticsRemovals>> prevRemovalsStatistics;

    public Map<String, Map<LocalDateTime, StatisticsSubscriptions>> getSubscriptionsStatistics() {
        return subscriptionsStatistics;
    }

    /**
     * Stores the given map itself, so later changes the caller makes to it show through the
     * getter.
     */
    public void setSubscriptionsStatistics(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> subscriptionsStatistics) {
        this.subscriptionsStatistics = subscriptionsStatistics;
    }

    public Map<String, Map<LocalDateTime, StatisticsRemovals>> getRemovalsStatistics() {
        return removalsStatistics;
    }

    public void setRemovalsStatistics(Map<String, Map<LocalDateTime, StatisticsRemovals>> removalsStatistics) {
        this.removalsStatistics = removalsStatistics;
    }

    public Map<String, Map<LocalDateTime, StatisticsSubscriptions>> getPrevSubscriptionsStatistics() {
        return prevSubscriptionsStatistics;
    }

    public void setPrevSubscriptionsStatistics(Map<String, Map<LocalDateTime, StatisticsSubscriptions>> prevSubscriptionsStatistics) {
        this.prevSubscriptionsStatistics = prevSubscriptionsStatistics;
    }

    public Map<String, Map<LocalDateTime, StatisticsRemovals>> getPrevRemovalsStatistics() {
        return prevRemovalsStatistics;
    }

    public void setPrevRemovalsStatistics(Map<String, Map<LocalDateTime, StatisticsRemovals>> prevRemovalsStatistics) {
        this.prevRemovalsStatistics = prevRemovalsStatistics;
    }
}
