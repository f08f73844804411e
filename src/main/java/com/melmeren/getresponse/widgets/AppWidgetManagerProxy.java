/*
 * Sends widget RemoteViews either to the system AppWidgetManager or, while a WidgetTestActivity is
 * registered, to that activity's createWidget. The registered activity is static state shared by
 * every caller: setActivity registers it and removeActivity unregisters it.
 */
package com.melmeren.getresponse.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.melmeren.getresponse.activities.test.WidgetTestActivity;

public class AppWidgetManagerProxy {

    private static WidgetTestActivity activity;

    public static void updateAppWidget(Context context, int appWidgetId, RemoteViews views) {
        if (activity == null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } else {
            activity.createWidget(appWidgetId, views);
        }
    }

    public static void setActivity(WidgetTestActivity activity) {
        AppWidgetManagerProxy.activity = activity;
    }

    /**
     * Clears the field only when the given activity is the one registered, so an older activity
     * cannot drop a newer registration.
     */
    public static void removeActivity(WidgetTestActivity activity) {
        if (AppWidgetManagerProxy.activity.equals(activity)) {
            AppWidgetManagerProxy.activity = null;
        }
    }
}
