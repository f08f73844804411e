package com.melmeren.getresponse.utils;

/**
 * Each method name matches a preference key used in SharedSettings_.
 */
public interface SharedSettings {

    String currentCampaignId();

    String apiUrl();

    /** Base URLs that replace the fixed blog, template and push hosts when set (the stand-in server). */
    String blogUrl();

    String beamUrl();

    String fcmUrl();
}
