package com.melmeren.getresponse.activities.widget;

import android.content.Context;

import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.widgets.LastMessageWidgetProvider;

/**
 * Configuration screen of the "last message" widget. The chosen list's id is stored where
 * LastMessageWidgetProvider reads it, and the widget is filled at once.
 */
public class LastMessageWidgetSettingsActivity extends WidgetSettingsActivity {

    @Override
    protected String getWidgetName() {
        return LastMessageWidgetProvider.WIDGET_NAME;
    }

    @Override
    protected void updateWidgetSettings(Campaign c, int appWidgetId) {
        getSharedPreferences(LastMessageWidgetProvider.class.getName(), Context.MODE_PRIVATE).edit()
                .putString(LastMessageWidgetProvider.WIDGET_SETTINGS_PREFIX + appWidgetId, c.getId())
                .apply();
        // The host does not send an update after configuration, so the widget is filled here.
        LastMessageWidgetProvider.updateWidgetData(getApplicationContext(), appWidgetId);
    }
}
