/*
 * String constants used as the loc-key of push payloads, one per notification kind.
 */
package com.melmeren.getresponse.gcm.test.models;

public class GcmType {
    public static final String MESSAGE_STATS = "SEND_MESSAGE_STATS_IN_24H";
    public static final String SUBSCRIPTION_STATS = "SUBSCRIPTION_STATS_IN_24H";
    public static final String NO_LOGIN = "NO_LOGIN_IN_7_DAYS";

}
