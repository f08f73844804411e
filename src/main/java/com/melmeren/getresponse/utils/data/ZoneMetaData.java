package com.melmeren.getresponse.utils.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country to time zone table read by ZoneMeta. Built once from the platform's ICU data rather
 * than kept as a literal list.
 */
final class ZoneMetaData {

    /**
     * One row per ISO country that has zones: the country code first, then its zone IDs. The
     * last row has the empty code and no zones; ZoneMeta adds to it the IDs no country lists.
     */
    static final String[][] COUNTRY = build();

    private ZoneMetaData() {
    }

    private static String[][] build() {
        List<String[]> rows = new ArrayList<>();
        for (String country : Locale.getISOCountries()) {
            String[] zones = android.icu.util.TimeZone.getAvailableIDs(country);
            if (zones.length == 0) {
                continue;
            }
            String[] row = new String[zones.length + 1];
            row[0] = country;
            System.arraycopy(zones, 0, row, 1, zones.length);
            rows.add(row);
        }
        rows.add(new String[]{""});
        return rows.toArray(new String[0][]);
    }
}
