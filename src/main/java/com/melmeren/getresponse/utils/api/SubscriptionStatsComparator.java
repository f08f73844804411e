package com.melmeren.getresponse.utils.api;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders keys by their values in the base map, highest first, and breaks ties alphabetically.
 * Distinct keys therefore never compare equal, so a TreeMap sorted with it keeps keys that share a
 * value.
 */
public class SubscriptionStatsComparator implements Comparator<String> {

    private Map<String, Integer> base;

    public SubscriptionStatsComparator(Map<String, Integer> base) {
        this.base = base;
    }

    @Override
    public int compare(String a, String b) {
        if (base.get(a) > base.get(b)) {
            return -1;
        } else if (base.get(a) < base.get(b)) {
            return 1;
        } else {
            return a.compareTo(b);
        }
    }
}
