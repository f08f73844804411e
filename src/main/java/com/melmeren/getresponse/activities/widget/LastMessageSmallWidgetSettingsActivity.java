package com.melmeren.getresponse.activities.widget;

import android.content.Context;

import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.widgets.LastMessageSmallWidgetProvider;

/**
 * Configuration screen of the small "last message" widget. The chosen list's id is stored where
 * LastMessageSmallWidgetProvider reads it, and the widget is filled at once.
 */
public class LastMessageSmallWidgetSettingsActivity extends WidgetSettingsActivity {

    @Override
    protected String getWidgetName() {
        return LastMessageSmallWidgetProvider.WIDGET_NAME;
    }

    @Override
    protected void updateWidgetSettings(Campaign c, int appWidgetId) {
        getSharedPreferences(LastMessageSmallWidgetProvider.class.getName(), Context.MODE_PRIVATE).edit()
                .putString(LastMessageSmallWidgetProvider.WIDGET_SETTINGS_PREFIX + appWidgetId, c.getId())
                .apply();
        // The host does not send an update after configuration, so the widget is filled here.
        LastMessageSmallWidgetProvider.updateWidgetData(getApplicationContext(), appWidgetId);
    }
}
