package com.melmeren.getresponse.api.rest.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.github.kubatatami.judonetworking.controllers.json.annotation.JsonDefaultEnum;

/**
 * This class represents available message's flags.
 */
public enum MessageFlags {

    /**
     * Open rate measure.
     */
    @JsonProperty("openrate")
    OPENRATE,
    /**
     * Link click track.
     */
    @JsonProperty("clicktrack")
    CLICKTRACK,
    /**
     * Voice email send.
     */
    @JsonProperty("voice_email")
    VOICE_EMAIL,
    /**
     * List send.
     */
    @JsonProperty("manual_list")
    MANUAL_LIST,
    /**
     * Unknown.
     */
    @JsonDefaultEnum
    UNKNOWN;

    /**
     * Converts flag string to MessageFlags.
     *
     * @param value Flag as string.
     * @return Matching flag, or UNKNOWN.
     */
    public static MessageFlags get(String value) {
        // A null value throws NullPointerException. Matching is case-sensitive, so "OpenRate"
        // gives UNKNOWN. These strings repeat the JsonProperty names above, so a new flag needs
        // both.
        switch (value) {
            case "openrate":
                return OPENRATE;
            case "clicktrack":
                return CLICKTRACK;
            case "voice_email":
                return VOICE_EMAIL;
            case "manual_list":
                return MANUAL_LIST;
            // Any string not listed here maps to UNKNOWN instead of failing.
            default:
                return UNKNOWN;
        }
    }
}
