/*
 * Checks the list growth widget from placing it to the tap that opens the app. After signing in,
 * the test picks a list in the widget's settings screen. It then compares each number the widget
 * shows with one it computes from statistics read directly through call. Tapping the widget must
 * pass through RouteActivity_ to a MainActivity_ that ends up holding a ContactsFragment.
 */
package com.melmeren.getresponse.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.widget.ListGrowthWidgetSettingsActivity_;
import com.melmeren.getresponse.ui.contacts.ContactsFragment;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/**
 * The "list growth" widget shows the chosen list's contact count and its growth today,
 * yesterday and over 7 and 30 days as the server counts them, and a tap opens the contacts summary.
 */
public class ListGrowthWidgetTest extends WidgetsSteps {

    @Test
    public void showsListGrowthAndOpensContactsSummary() throws Exception {
        signedIn();
        int id = addWidget(ListGrowthWidgetProvider_.class, R.layout.widget_list_growth);
        pickList(configure(ListGrowthWidgetSettingsActivity_.class, id), "newsletter_main");

        int total = call("GET", "campaigns/statistics/summary?query[campaignId]=EPFjb", null).get("EPFjb").get("totalSubscribers").asInt();
        // Waiting here for the total gives the widget time to load, so the exact asserts below can
        // read the other fields without waiting.
        awaitWidgetText(id, R.id.widget_list_growth_contacts_number, total + " contacts");
        assertEquals("newsletter_main: list growth", widgetText(id, R.id.widget_list_growth_title));

        LocalDate today = LocalDate.now();
        JsonNode days = call("GET", "campaigns/statistics/list-size?query[campaignId]=EPFjb&query[createdOn][from]="
                + today.minusDays(30) + "&query[createdOn][to]=" + today + "&query[groupBy]=day", null);
        // Index last is taken as today's entry and each step back as one day; with 31 entries,
        // yesterday is 29, the 7 days are 23 to 29 and the 30 days are 0 to 29.
        int last = days.size() - 1;
        assertEquals(withPlus(growth(days, last, last)), widgetText(id, R.id.widget_today_value));
        assertEquals(withPlus(growth(days, last - 1, last - 1)), widgetText(id, R.id.widget_yesterday_value));
        // The 7 and 30 days end yesterday.
        assertEquals(withPlus(growth(days, last - 7, last - 1)), widgetText(id, R.id.widget_last_7_days_value));
        assertEquals(withPlus(growth(days, 0, last - 1)), widgetText(id, R.id.widget_last_30_days_value));

        widgetView(id, R.id.widget_list_growth).performClick();
        started(RouteActivity_.class);
        MainActivity_ main = started(MainActivity_.class);
        await("the contacts summary", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ContactsFragment));
    }

    /**
     * Net change over an inclusive range of indices; for example, added 5 and removed 2, then
     * added 1 and removed 3, gives 3 + (-2) = 1.
     */
    private static int growth(JsonNode days, int from, int to) {
        int sum = 0;
        for (int i = from; i <= to; i++) {
            sum += days.get(i).get("addedSubscribers").asInt() - days.get(i).get("removedSubscribers").asInt();
        }
        return sum;
    }

    private static String withPlus(int value) {
        // Only positive values get a sign added: 4 gives "+4", 0 gives "0" and -3 stays "-3".
        return value > 0 ? "+" + value : String.valueOf(value);
    }
}
