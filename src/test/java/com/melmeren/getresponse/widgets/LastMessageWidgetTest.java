package com.melmeren.getresponse.widgets;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.widget.LastMessageWidgetSettingsActivity_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "last message" widget shows the chosen list's last sent newsletter with its thumbnail
 * and rates, reloads on its button and opens the newsletter's details on a tap.
 */
public class LastMessageWidgetTest extends WidgetsSteps {

    @Test
    public void showsListsLastNewsletterReloadsAndOpensDetails() throws Exception {
        signedIn();
        int id = addWidget(LastMessageWidgetProvider_.class, R.layout.widget_last_message);
        pickList(configure(LastMessageWidgetSettingsActivity_.class, id), "newsletter_main");

        JsonNode stats = call("GET", "newsletters/3cxLm/statistics", null).get(0);
        awaitWidgetText(id, R.id.widget_last_opened, StatisticsUtils.getPercent(stats.get("uniqueOpened").asInt(), stats.get("sent").asInt()) + "%");
        assertEquals("Weekly tips #12", widgetText(id, R.id.widget_last_message_subject));
        assertEquals("newsletter_main: last message", widgetText(id, R.id.widget_last_message_title));
        assertEquals("to " + stats.get("sent").asText(), widgetText(id, R.id.widget_last_contacts));
        assertEquals(StatisticsUtils.getPercent(stats.get("uniqueClicked").asInt(), stats.get("sent").asInt()) + "%",
                widgetText(id, R.id.widget_last_clicked));
        // Picasso hands its results over in batches after a delay, which needs the clock to move.
        await("the thumbnail", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ((ImageView) widgetView(id, R.id.widget_last_message_preview)).getDrawable() instanceof BitmapDrawable;
        });

        // The newsletter goes away on the server; reload shows the one sent before it.
        call("DELETE", "newsletters/3cxLm", null);
        widgetView(id, R.id.widget_last_message_reload).performClick();
        awaitWidgetText(id, R.id.widget_last_message_subject, "Webinar invite");

        widgetView(id, R.id.widget_last_message).performClick();
        started(RouteActivity_.class);
        MainActivity_ main = started(MainActivity_.class);
        await("the details", () -> main.findFragmentByTag(NewsletterDetailsFragment_.class) != null);
        awaitText(main, main.getString(R.string.subject_, "Webinar invite"));
    }
}
