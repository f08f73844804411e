package com.melmeren.getresponse.deeplinks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.intents.UriHandlerActivity;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.ui.contacts.ContactsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web links to the statistics, contacts and campaign-list pages open the message's
 * statistics, the contacts summary and the dashboard; other pages are not claimed, and a link
 * without a known path closes without opening anything.
 */
public class WebLinksTest extends AppTestBase {

    // The code names no host for these pages; any host is taken.
    private static final String SITE = "https://www.example.com";

    @Test
    public void webLinksOpenTheirScreens() throws Exception {
        signedIn();

        MainActivity_ stats = follow("/statistics.html?message_type=broadcast&campaigns[]=EPFjb&messages[]=3cxLm");
        await("the message's statistics", () -> stats.findFragmentByTag(NewsletterDetailsFragment_.class) != null);
        awaitText(stats, stats.getString(R.string.subject_, "Weekly tips #12"));

        MainActivity_ contacts = follow("/search_contacts.html");
        await("the contacts summary", () -> contacts.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ContactsFragment));

        MainActivity_ dashboard = follow("/campaign_list.html");
        await("the dashboard", () -> dashboard.findFragmentByTag(DashboardFragment_.class) != null);

        assertNull("other pages stay with the browser", app().getPackageManager().resolveActivity(link("/pricing.html"), 0));
        for (String unknown : new String[]{"", "/pricing.html"}) {
            Activity handler = Robolectric.buildActivity(UriHandlerActivity.class, link(unknown)).setup().get();
            assertTrue(handler.isFinishing());
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    private static Intent link(String page) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + page)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** The browser hands the link to the app; the route screen opens the main screen with it. */
    private static MainActivity_ follow(String page) {
        Intent intent = link(page);
        ResolveInfo handler = app().getPackageManager().resolveActivity(intent, 0);
        assertEquals(UriHandlerActivity.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(UriHandlerActivity.class, intent).setup();
        started(RouteActivity_.class);
        return started(MainActivity_.class);
    }
}
