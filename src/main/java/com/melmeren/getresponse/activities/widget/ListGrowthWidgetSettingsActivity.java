package com.melmeren.getresponse.activities.widget;

import android.content.Context;

import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.widgets.ListGrowthWidgetProvider;

/**
 * Configuration screen of the "list growth" widget. The chosen list's id is stored where
 * ListGrowthWidgetProvider reads it, and the widget is filled at once.
 */
public class ListGrowthWidgetSettingsActivity extends WidgetSettingsActivity {

    @Override
    protected String getWidgetName() {
        return ListGrowthWidgetProvider.WIDGET_NAME;
    }

    @Override
    protected void updateWidgetSettings(Campaign c, int appWidgetId) {
        getSharedPreferences(ListGrowthWidgetProvider.class.getName(), Context.MODE_PRIVATE).edit()
                .putString(ListGrowthWidgetProvider.WIDGET_SETTINGS_PREFIX + appWidgetId, c.getId())
                .apply();
        // The host does not send an update after configuration, so the widget is filled here.
        ListGrowthWidgetProvider.updateWidgetData(getApplicationContext(), appWidgetId);
    }
}
