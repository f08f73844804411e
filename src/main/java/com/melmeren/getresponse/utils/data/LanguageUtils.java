/*
 * Converts between language or country codes and their display names in the default locale. The
 * name-to-code lookups rebuild a full map on every call, and they return null when no display name
 * matches exactly.
 */
package com.melmeren.getresponse.utils.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguageUtils {
    public static String getLanguageCode() {

        String language = Locale.getDefault().getLanguage().toLowerCase();

        return language;
    }

    public static String getLanguageByCode(String code) {
        // The code fills both the language and the country slot, but only the language part feeds
        // the display name. The first character of that name is upper-cased, so the name must be
        // non-empty.
        Locale locale = new Locale(code, code);

        String languageName = locale.getDisplayLanguage();
        languageName = Character.toString(languageName.charAt(0)).toUpperCase() + languageName.substring(1);

        return languageName;
    }

    public static String getLanguageCodeFromName(String name) {
        String languageCode;

        Map<String, String> countryCodeMap = new HashMap<String, String>();

        for (String iso : Locale.getISOLanguages()) {
            // If two codes share a display name, the later ISO code overwrites the earlier one.
            countryCodeMap.put(new Locale(iso, "").getDisplayLanguage(), iso);
        }

        languageCode = countryCodeMap.get(name);

        return languageCode;
    }

    public static String getCountryCodeFromName(String country) {
        String countryCode;

        Map<String, String> countryCodeMap = new HashMap<String, String>();

        for (String iso : Locale.getISOCountries()) {
            countryCodeMap.put(new Locale("", iso).getDisplayCountry(), iso);
        }

        countryCode = countryCodeMap.get(country);

        return countryCode;
    }

    public static String getCountryByCode(String code) {
        Locale locale = new Locale(code, code);
        String countryName = locale.getDisplayCountry();

        return countryName;
    }

}
