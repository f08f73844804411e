/*
 * Declares the analytics calls the app makes: button and UI clicks, timings, events, screen views
 * with optional custom dimensions, a standalone dimension hit and flushing locally stored hits. It
 * also declares the custom-dimension indices used as map keys.
 */
package com.melmeren.getresponse.utils.ga;

import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.models.ga.GAVariable;

import java.util.Map;

public interface AnalyticsBaseUtils
{
    /**
     * These indices are the keys of the dimension maps passed to sendView; SendNewsletterBean
     * fills indices 1 and 2.
     */
    int DIMENSION_MESSAGE_TYPE = 1;
    int DIMENSION_EDITOR_TYPE = 2;
    int DIMENSION_USER_TYPE = 3;

    void sendClickButton(String screen, String label);

    void sendClickUi(String screen, String label);

    void sendTiming(GACategory category, GAVariable variable, String screen, long processingTime);

    void sendEvent(String screen, GACategory category, GAAction action, String label);

    void sendEvent(String screen, GACategory category, String action, String label);

    void sendView(String screen);

    void sendView(String screen, Map<Integer, String> customDimensions);

    void sendDimension(int dimensionIndex, String dimensionValue);

    void dispatchLocalHits();
}
