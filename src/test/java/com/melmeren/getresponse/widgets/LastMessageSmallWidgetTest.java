/*
 * Adds a small last-message widget, configures it with the product_updates list and checks its
 * texts against the server's statistics for DzsLb. It then deletes DzsLb on the server and
 * broadcasts the system's widget update for this id until the subject shows Product digest April.
 */
package com.melmeren.getresponse.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.widget.LastMessageSmallWidgetSettingsActivity_;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The small "last message" widget shows the chosen list's last sent newsletter with its
 * rates, and the system's periodic update brings it up to date.
 */
public class LastMessageSmallWidgetTest extends WidgetsSteps {

    @Test
    public void showsListsLastNewsletterAndFollowsSystemUpdates() throws Exception {
        signedIn();
        int id = addWidget(LastMessageSmallWidgetProvider_.class, R.layout.widget_small_last_message);
        pickList(configure(LastMessageSmallWidgetSettingsActivity_.class, id), "product_updates");

        // The rates below are computed from these server counts with StatisticsUtils.getPercent,
        // uniqueOpened or uniqueClicked over sent, with "%" appended.
        JsonNode stats = call("GET", "newsletters/DzsLb/statistics", null).get(0);
        // Waiting on the contacts line first means the data has arrived; the other texts are then
        // read once without waiting.
        awaitWidgetText(id, R.id.widget_small_last_contacts, "to " + stats.get("sent").asText());
        assertEquals("Weekly tips #13", widgetText(id, R.id.widget_small_last_message_subject));
        assertEquals("product_updates: last message", widgetText(id, R.id.widget_small_last_message_title));
        assertEquals(StatisticsUtils.getPercent(stats.get("uniqueOpened").asInt(), stats.get("sent").asInt()) + "%",
                widgetText(id, R.id.widget_small_last_opened));
        assertEquals(StatisticsUtils.getPercent(stats.get("uniqueClicked").asInt(), stats.get("sent").asInt()) + "%",
                widgetText(id, R.id.widget_small_last_clicked));

        // The system's periodic update after the newsletter went away on the server.
        call("DELETE", "newsletters/DzsLb", null);
        // The broadcast names the provider class explicitly and lists only this widget's id, as
        // the system's periodic update does.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app(), LastMessageSmallWidgetProvider_.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // With DzsLb deleted on the server, the widget must switch to another of the list's
        // newsletters, Product digest April.
        awaitWidgetText(id, R.id.widget_small_last_message_subject, "Product digest April");
    }
}
