/*
 * Sets the inherited connection and analytics fields from Connection_ and AnalyticsUtils_ before
 * every broadcast, then hands the intent to ListGrowthWidgetProvider, so onDeleted and the other
 * callbacks find them set.
 */
package com.melmeren.getresponse.widgets;

import android.content.Context;
import android.content.Intent;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

public final class ListGrowthWidgetProvider_ extends ListGrowthWidgetProvider {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        this.init_(context);
        super.onReceive(context, intent);
    }

    private void init_(final Context context) {
        this.connection = Connection_.getInstance_(context);
        this.analyticsUtils = AnalyticsUtils_.getInstance_(context);
    }

}
