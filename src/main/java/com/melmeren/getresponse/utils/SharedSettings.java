package com.melmeren.getresponse.utils;

/**
 * Each method name matches a preference key used in SharedSettings_.
 */
public interface SharedSettings {

    String currentCampaignId();

    String apiUrl();
}
