package com.melmeren.getresponse.utils.api;

import com.melmeren.getresponse.api.rest.models.Campaign;

import java.util.regex.Matcher;

public class PostalUtils {

    private PostalUtils() {}

    /**
     * The EU layout puts the zip before the city and has no state; the US layout puts the state
     * and zip after the city.
     */
    public static final String FORMAT_EU = "[[name]], [[address]], [[zip]], [[city]], [[country]]";
    public static final String FORMAT_US = "[[name]], [[address]], [[city]], [[state]] [[zip]], [[country]]";

    /**
     * Placeholders missing from the design are skipped. Every postal value must be non-null, since
     * a null replacement is rejected.
     */
    public static String buildAddress(Campaign.Postal postal) {
        // Matcher.quoteReplacement makes "$" and "\" in the values literal, since replaceAll would
        // otherwise read them as group references or escapes.
        return postal.getDesign()
                .replaceAll("\\[\\[city\\]\\]",Matcher.quoteReplacement(postal.getCity()))
                .replaceAll("\\[\\[name\\]\\]", Matcher.quoteReplacement(postal.getCompanyName()))
                .replaceAll("\\[\\[country\\]\\]",Matcher.quoteReplacement(postal.getCountry()))
                .replaceAll("\\[\\[state\\]\\]",Matcher.quoteReplacement(postal.getState()))
                .replaceAll("\\[\\[address\\]\\]",Matcher.quoteReplacement(postal.getStreet()))
                .replaceAll("\\[\\[zip\\]\\]",Matcher.quoteReplacement(postal.getZipCode()));
    }
}
