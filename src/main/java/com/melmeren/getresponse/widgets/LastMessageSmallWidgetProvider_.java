/*
 * Provider subclass that fills connection and analyticsUtils from their singletons before every
 * broadcast is handled. This way callbacks dispatched from onReceive, such as onDeleted, find
 * those fields set.
 */
package com.melmeren.getresponse.widgets;

import android.content.Context;
import android.content.Intent;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

public final class LastMessageSmallWidgetProvider_ extends LastMessageSmallWidgetProvider {
    private void init_(Context context) {
        connection = Connection_.getInstance_(context);
        analyticsUtils = AnalyticsUtils_.getInstance_(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before super.onReceive, because the dispatch to onUpdate or onDeleted happens
        // inside that call.
        init_(context);
        super.onReceive(context, intent);
    }

}
