package com.melmeren.getresponse.utils.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

public final class ZoneMeta {

    private static final String[] EMPTY = new String[0];

    /**
     * Country - zone IDs map.
     */
    private static Map /* <String, String[]> */ COUNTRY_MAP;
    /**
     * Returns the zone IDs of a country, building the country map on first use.
     */
    public static synchronized String[] getAvailableIDs(final String country) {

        // fallback
        String countryCode = country != null? country: "";
        // Built once on first call; the synchronized method guards the lazy build.
        if (COUNTRY_MAP == null) {
            Set/*<String>*/ validIDs = getValidIDs();
            Set/*<String>*/ availableIDs = new TreeSet/*<String>*/(validIDs);
            ArrayList/*<String>*/ list = new ArrayList/*<String>*/();
            Map/*<String, String[]>*/ map = new TreeMap/*<String, String[]>*/();

            // Each row holds the country code first, then zone IDs. Only IDs that TimeZone knows
            // are kept.
            for (int j = 0; j < ZoneMetaData.COUNTRY.length; j++) {
                String[] zones = ZoneMetaData.COUNTRY[j];
                list.clear();
                for (int i = 1; i < zones.length; i++) {
                    if (validIDs.contains(zones[i])) {
                        String id = zones[i];
                        list.add(id);
                        // What remains afterwards are the IDs not listed for any country.
                        availableIDs.remove(id);
                    }
                }
                map.put(zones[0], list.toArray(EMPTY));
            }

            if (availableIDs.size() > 0) {
                list.clear();
                // Requires a row with the empty code; these leftover IDs are merged into it and
                // sorted.
                list.addAll(Arrays.asList((String[]) map.get("")));
                list.addAll(availableIDs);
                Collections.sort(list);
                map.put("", list.toArray(EMPTY));
            }

            COUNTRY_MAP = map;
        }
        String[] list = (String[]) COUNTRY_MAP.get(countryCode);
        // Returned arrays are the cached ones, so callers must not modify them. An unknown or null
        // country gets the shared empty array.
        return list != null ? list : EMPTY;
    }
    /**
     * Get a sorted set of valid IDs.
     * @return ids.
     */
    private static Set/*<String>*/ getValidIDs() {
        Set/*<String>*/ validIDs = new TreeSet/*<String>*/();
        validIDs.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
        return validIDs;
    }
}
