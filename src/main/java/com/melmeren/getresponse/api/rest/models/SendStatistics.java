/*
 * Holds mailing counters for one time interval and derives delivery figures from them. Delivered
 * is sent minus bounced, and the four percentage getters divide opens or clicks by that delivered
 * count through getPercent. merge adds one instance's counters into another to build totals across
 * intervals.
 */
package com.melmeren.getresponse.api.rest.models;

import java.io.Serializable;
import java.util.Locale;

import org.joda.time.LocalDateTime;

public class SendStatistics implements Serializable {

    private LocalDateTime timeInterval;
    private int sent;
    private int totalOpened;
    private int uniqueOpened;
    private int totalClicked;
    private int uniqueClicked;
    private int goals;
    private int uniqueGoals;
    private int forwarded;
    private int unsubscribed;
    private int bounced;
    private int complaints;

    public LocalDateTime getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(LocalDateTime timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getSent() {
        return sent;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public int getTotalOpened() {
        return totalOpened;
    }

    public void setTotalOpened(int totalOpened) {
        this.totalOpened = totalOpened;
    }

    public int getUniqueOpened() {
        return uniqueOpened;
    }

    public void setUniqueOpened(int uniqueOpened) {
        this.uniqueOpened = uniqueOpened;
    }

    public int getTotalClicked() {
        return totalClicked;
    }

    public void setTotalClicked(int totalClicked) {
        this.totalClicked = totalClicked;
    }

    public int getUniqueClicked() {
        return uniqueClicked;
    }

    public void setUniqueClicked(int uniqueClicked) {
        this.uniqueClicked = uniqueClicked;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getUniqueGoals() {
        return uniqueGoals;
    }

    public void setUniqueGoals(int uniqueGoals) {
        this.uniqueGoals = uniqueGoals;
    }

    public int getForwarded() {
        return forwarded;
    }

    public void setForwarded(int forwarded) {
        this.forwarded = forwarded;
    }

    public int getUnsubscribed() {
        return unsubscribed;
    }

    public void setUnsubscribed(int unsubscribed) {
        this.unsubscribed = unsubscribed;
    }

    public int getBounced() {
        return bounced;
    }

    public void setBounced(int bounced) {
        this.bounced = bounced;
    }

    public int getComplaints() {
        return complaints;
    }

    public void setComplaints(int complaints) {
        this.complaints = complaints;
    }

    /**
     * Example: uniqueOpened 25, sent 110 and bounced 10 give 25 out of 100 delivered, so the text
     * 25.
     */
    public String getUniqueOpenedPercent() {
        return getPercent(getUniqueOpened(), getSent() - getBounced());
    }

    public String getUniqueClickedPercent() {
        return getPercent(getUniqueClicked(), getSent() - getBounced());
    }

    public String getTotalOpenedPercent() {
        return getPercent(getTotalOpened(), getSent() - getBounced());
    }

    public String getTotalClickedPercent() {
        return getPercent(getTotalClicked(), getSent() - getBounced());
    }

    /**
     * The same difference the percentage getters use as their base; it is not clamped at zero.
     */
    public int getDelivered() {
        return getSent() - getBounced();
    }

    /**
     * Adds every counter of the second argument into the first, in place; timeInterval is left as
     * it was, the second argument is not changed, and int sums wrap on overflow.
     */
    public static void merge(SendStatistics sendStatistics, SendStatistics statistics) {
        sendStatistics.sent += statistics.sent;
        sendStatistics.totalOpened += statistics.totalOpened;
        sendStatistics.uniqueOpened += statistics.uniqueOpened;
        sendStatistics.totalClicked += statistics.totalClicked;
        sendStatistics.uniqueClicked += statistics.uniqueClicked;
        sendStatistics.goals += statistics.goals;
        sendStatistics.uniqueGoals += statistics.uniqueGoals;
        sendStatistics.forwarded += statistics.forwarded;
        sendStatistics.unsubscribed += statistics.unsubscribed;
        sendStatistics.bounced += statistics.bounced;
        sendStatistics.complaints += statistics.complaints;
    }

    /**
     * Divides the first argument by the second and scales it to percent; a zero second argument
     * returns 0 instead of dividing. Whole results print without decimals, others with one decimal
     * in the default locale, e.g. 1 of 3 gives 33.3, or 33,3 where a comma is the decimal mark.
     */
    protected static String getPercent(float total, float value) {
        if (value == 0) {
            return "0";
        } else {
            float percents = (total / value * 100);
            // Casting to int drops the fraction, so inequality means one is present; 50.0 counts
            // as whole and prints 50.
            if (percents != (int) percents) {
                return String.format(Locale.getDefault(), "%.1f", percents);
            } else {
                return String.format(Locale.getDefault(), "%d", (int) percents);
            }
        }
    }

    /**
     * Uses total rather than unique opens, so a single open makes it true.
     */
    public Boolean hasBeenOpened() {
        return this.getTotalOpened() > 0;
    }
}
