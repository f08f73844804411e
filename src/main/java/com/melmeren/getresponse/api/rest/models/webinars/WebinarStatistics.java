/*
 * Holds three webinar counts (registrants, visitors and attendees) and exposes them through
 * getters only. Any count that is never assigned reads 0.
 */
package com.melmeren.getresponse.api.rest.models.webinars;

import java.io.Serializable;

public class WebinarStatistics implements Serializable {

    private static final long serialVersionUID = 1938554783259003658L;

    private int registrants;
    private int visitors;
    private int attendees;

    public int getRegistrants() {
        return registrants;
    }

    public int getVisitors() {
        return visitors;
    }

    public int getAttendees() {
        return attendees;
    }
}
