package com.melmeren.getresponse.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.widget.LastMessageWidgetSettingsActivity_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.models.StartScreenInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A widget's "change list" button opens its settings, where the picked list is stored for
 * that widget and shown at once.
 */
public class WidgetSettingsTest extends WidgetsSteps {

    @Test
    public void changeListPicksAnotherListForTheWidget() throws Exception {
        signedIn();
        int id = addWidget(LastMessageWidgetProvider_.class, R.layout.widget_last_message);
        pickList(configure(LastMessageWidgetSettingsActivity_.class, id), "newsletter_main");
        awaitWidgetText(id, R.id.widget_last_message_subject, "Weekly tips #12");

        widgetView(id, R.id.widget_last_message_change_camp).performClick();
        LastMessageWidgetSettingsActivity_ settings = started(LastMessageWidgetSettingsActivity_.class);
        pickList(settings, "webinar_guests");
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(id, shadowOf(settings).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // That list has sent nothing yet: the widget offers to write the first message.
        awaitWidgetText(id, R.id.widget_last_message_title, "webinar_guests: last message");
        assertEquals(View.VISIBLE, widgetView(id, R.id.widget_last_message_no_message).getVisibility());
        // The composer itself belongs to the newsletter jobs; here only where the tap leads is checked.
        widgetView(id, R.id.widget_last_message).performClick();
        Intent route = shadowOf(app()).getNextStartedActivity();
        assertEquals(RouteActivity_.class.getName(), route.getComponent().getClassName());
        assertEquals(Step1NewsletterHeaderFragment_.class.getName(),
                ((StartScreenInfo) route.getSerializableExtra(RouteActivity_.START_SCREEN_INFO_EXTRA)).fragmentName);
    }
}
