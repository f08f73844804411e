/*
 * Hosts app widgets inside an activity for testing. Each load button allocates a fresh id from a
 * dedicated AppWidgetHost and opens that widget's settings screen. createWidget then inflates the
 * delivered RemoteViews into widgetContainer when the id matches. The activity registers with
 * AppWidgetManagerProxy while alive, and onDestroy unregisters it and deletes the host.
 */
package com.melmeren.getresponse.activities.test;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.melmeren.getresponse.activities.widget.LastMessageSmallWidgetSettingsActivity_;
import com.melmeren.getresponse.activities.widget.LastMessageWidgetSettingsActivity_;
import com.melmeren.getresponse.activities.widget.ListGrowthWidgetSettingsActivity_;
import com.melmeren.getresponse.widgets.AppWidgetManagerProxy;

public class WidgetTestActivity extends Activity {

    private static final int HOST_ID = 345632;

    protected ViewGroup widgetContainer;

    /**
     * Only the most recently allocated id is displayed; RemoteViews for any other id are ignored.
     */
    protected int lastId;

    private AppWidgetHost appWidgetHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWidgetHost = new AppWidgetHost(this, HOST_ID);
        AppWidgetManagerProxy.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppWidgetManagerProxy.removeActivity(this);
        appWidgetHost.deleteHost();
    }

    protected void loadWidgetLastMessage() {
        LastMessageWidgetSettingsActivity_.intent(this).appWidgetId(getId()).start();
    }

    protected void loadWidgetLastMessageSmall() {
        LastMessageSmallWidgetSettingsActivity_.intent(this).appWidgetId(getId()).start();
    }

    protected void loadWidgetListGrowth() {
        ListGrowthWidgetSettingsActivity_.intent(this).appWidgetId(getId()).start();
    }

    public void createWidget(int appWidgetId, RemoteViews remoteViews) {

        if (appWidgetId == lastId) {
            // Clears the previous widget so the container holds a single widget.
            widgetContainer.removeAllViews();
            View hostView = remoteViews.apply(this, widgetContainer);
            widgetContainer.addView(hostView);
        }

    }

    /**
     * Has a side effect: each call allocates a new host id and overwrites lastId.
     */
    private int getId() {
        lastId = appWidgetHost.allocateAppWidgetId();
        return lastId;
    }



}
