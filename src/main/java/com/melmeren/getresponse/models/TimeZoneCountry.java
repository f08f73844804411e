/*
 * Pairs a country code with a time zone, formats it as the zone id plus a GMT offset, and sorts by
 * raw offset, then by zone id.
 */
package com.melmeren.getresponse.models;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * Model for holding information about a country along with its TimeZone
 */
public class TimeZoneCountry implements Comparable<TimeZoneCountry>, Serializable {
    private static final long serialVersionUID = -3408777975681077365L;

    /** Country code */
    public String countryCode;

    /** TimeZone for a given Country */
    public TimeZone timeZone;

    /**
     * @param countryCode country code
     * @param timeZone timezone object
     */
    public TimeZoneCountry(String countryCode, TimeZone timeZone) {
        this.countryCode = countryCode;
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        // The raw offset excludes daylight saving time. For an offset of -12600000 ms, hours come
        // out as 3 and minutes as abs(-210) % 60 = 30, giving "GMT-03:30".
        final int offsetHours = Math.abs(timeZone.getRawOffset()) / 3600000;
        // Minutes come from the absolute total minutes so that negative offsets do not yield
        // negative remainders.
        final int offsetMinutes = Math.abs(timeZone.getRawOffset() / 60000) % 60;

        return String.format("%s\nGMT%s%02d:%02d",
                timeZone.getID(),
                timeZone.getRawOffset() >= 0 ? "+" : "-",
                offsetHours,
                offsetMinutes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeZoneCountry that = (TimeZoneCountry) o;

        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
            return false;
        // Zones are compared by display name, not by id, so two ids sharing a display name count
        // as equal; hashCode uses the same field to stay consistent.
        return timeZone.getDisplayName().equals(that.timeZone.getDisplayName());

    }

    @Override
    public int hashCode() {
        int result = countryCode != null ? countryCode.hashCode() : 0;
        result = 31 * result + timeZone.getDisplayName().hashCode();
        return result;
    }

    @Override
    public int compareTo(TimeZoneCountry another) {
        // Orders zones from the most negative offset to the most positive, then by id within the
        // same offset, for example -05:00 before +00:00 before +01:00.
        final int compare = compare(timeZone.getRawOffset(), another.timeZone.getRawOffset());
        if (compare == 0) {
            return timeZone.getID().compareTo(another.timeZone.getID());
        } else {
            return compare;
        }
    }

    /**
     * Helper function for compare method
     */
    private static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
