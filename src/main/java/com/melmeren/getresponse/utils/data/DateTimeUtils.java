/*
 * Chooses time and date-time formatters by the device's 24-hour setting, and builds lists of time
 * zones and country names from the platform locales. The full time zone list is built once and
 * cached. Because init and getTimeZones share one lock, only one build happens, and later calls
 * hand out that same instance. The zone IDs for each country come from ZoneMeta.getAvailableIDs.
 */
package com.melmeren.getresponse.utils.data;

import android.content.Context;
import android.text.format.DateFormat;

import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.models.TimeZoneCountry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.DateTimeFormatter;

public class DateTimeUtils {
    Context context;
    /**
     * This is null until first built, and after that getTimeZones returns this same list to each
     * caller.
     */
    private List<TimeZoneCountry> timeZones;

    public synchronized void init(){
        if (timeZones == null)
            timeZones = getTimeZonesList();
    }

    public DateTimeFormatter getTimeFormatter() {
        return DateFormat.is24HourFormat(context) ? Config.TIME_FORMAT_24 : Config.TIME_FORMAT;
    }

    public DateTimeFormatter getLongDateTimeFormatter() {
        return DateFormat.is24HourFormat(context) ? Config.LONG_DATE_TIME_FORMATTER_24 : Config.LONG_DATE_TIME_FORMATTER;
    }

    /**
     * Builds the list on the caller's thread if the background init has not run yet, and waits
     * for it if it is running.
     */
    public synchronized List<TimeZoneCountry> getTimeZones() {
        if (timeZones == null)
            timeZones = getTimeZonesList();
        return timeZones;
    }

    private List<TimeZoneCountry> getTimeZonesList() {
        List<TimeZoneCountry> timeZones = new ArrayList<>();

        Locale[] locales = Locale.getAvailableLocales();
        // Many locales share a country, so the same country's zones are visited more than once,
        // and the contains check keeps one entry per TimeZoneCountry as its equals decides.
        for (Locale locale : locales) {
            String country = locale.getCountry();

            // Locales with no country, such as language-only ones, have no zones to add.
            if (country.equals("")) continue;

            for (String tz: ZoneMeta.getAvailableIDs(country)) {
                //do not include repeating elements
                TimeZoneCountry timeZoneCountry = new TimeZoneCountry(country, TimeZone.getTimeZone(tz));
                if (!timeZones.contains(timeZoneCountry))
                    timeZones.add(timeZoneCountry);
            }
        }

        Collections.sort(timeZones);

        return timeZones;
    }

    public List<TimeZoneCountry> getTimeZonesByCountryCode(String countryCode) {
        String tzIds[] = ZoneMeta.getAvailableIDs(countryCode);
        List<TimeZoneCountry> timeZones = null;

        for (String tz: tzIds) {
            // Returns null rather than an empty list when the code is empty or ZoneMeta knows no
            // zones for it.
            if (countryCode.equals("")) continue;
            if (timeZones == null)
                timeZones = new ArrayList<>();
            TimeZoneCountry timeZoneCountry = new TimeZoneCountry(countryCode, TimeZone.getTimeZone(tz));
            if (!timeZones.contains(timeZoneCountry)) {
                timeZones.add(timeZoneCountry);
            }
        }
        if (timeZones != null)
            Collections.sort(timeZones);

        return timeZones;
    }

    public List<String> getCountries() {

        Locale[] locales = Locale.getAvailableLocales();
        List<String> countries = new ArrayList<String>();
        for (Locale locale : locales) {
            String country = locale.getDisplayCountry();
            // Display names are in the default locale, and blank names and repeats are skipped
            // before the list is sorted alphabetically.
            if (country.trim().length()>0 && !countries.contains(country)) {
                countries.add(country);
            }
        }
        Collections.sort(countries);
        return countries;
    }
}
