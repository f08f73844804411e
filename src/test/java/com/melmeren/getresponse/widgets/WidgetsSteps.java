package com.melmeren.getresponse.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's part for the widget tests: it adds a widget, runs its configuration screen and shows its views. */
public abstract class WidgetsSteps extends AppTestBase {

    protected static ShadowAppWidgetManager launcher() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    /** Adds a widget of this provider to the home screen; the launcher draws it from the layout. */
    protected static int addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        return launcher().createWidget(provider, layout);
    }

    /** Starts the configuration screen as the launcher does after adding the widget. */
    protected static <T extends Activity> T configure(Class<T> settings, int appWidgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app(), settings)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return Robolectric.buildActivity(settings, intent).setup().get();
    }

    /** Picks the list with this name on a configuration screen. */
    protected static void pickList(Activity settings, String name) {
        await("the lists", () -> find(settings.getWindow().getDecorView(), name) != null);
        ListView lists = settings.findViewById(com.melmeren.getresponse.R.id.campaignListView);
        for (int i = 0; i < lists.getAdapter().getCount(); i++) {
            View row = lists.getChildAt(i);
            if (row != null && find(row, name) != null) {
                lists.performItemClick(row, i, lists.getAdapter().getItemId(i));
                return;
            }
        }
        fail("no list " + name);
    }

    /** Waits until the widget's view with this id shows this text. */
    protected static void awaitWidgetText(int appWidgetId, int viewId, String text) {
        await("\"" + text + "\" on the widget", () -> text.equals(widgetText(appWidgetId, viewId)));
    }

    protected static String widgetText(int appWidgetId, int viewId) {
        TextView view = launcher().getViewFor(appWidgetId).findViewById(viewId);
        return view.getText().toString();
    }

    protected static View widgetView(int appWidgetId, int viewId) {
        return launcher().getViewFor(appWidgetId).findViewById(viewId);
    }
}
