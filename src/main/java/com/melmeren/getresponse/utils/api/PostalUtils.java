package com.melmeren.getresponse.utils.api;

import com.melmeren.getresponse.api.rest.models.Campaign;

public class PostalUtils {

    private PostalUtils() {}

    /**
     * Sample designs that show the placeholders buildAddress fills.
     */
    public static final String FORMAT_EU = "[[name]], [[address]], [[zip]], [[city]], [[country]]";
    public static final String FORMAT_US = "[[name]], [[address]], [[city]], [[state]] [[zip]], [[country]]";

    /**
     * Placeholders missing from the design are skipped. Every postal value must be non-null, since
     * replaceAll rejects a null replacement.
     */
    public static String buildAddress(Campaign.Postal postal) {
        return postal.getDesign()
                .replaceAll("\\[\\[city\\]\\]",postal.getCity())
                .replaceAll("\\[\\[name\\]\\]", postal.getCompanyName())
                .replaceAll("\\[\\[country\\]\\]",postal.getCountry())
                .replaceAll("\\[\\[state\\]\\]",postal.getState())
                .replaceAll("\\[\\[address\\]\\]",postal.getStreet())
                .replaceAll("\\[\\[zip\\]\\]",postal.getZipCode());
    }
}
