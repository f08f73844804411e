/*
 * Finds the dashboard's summary card by scrolling the card list one position at a time, records
 * its newsletter and form counts, and taps it to open CampaignSummaryFragment, whose own counts
 * must match. The expected sent figure comes from the statistics endpoint, queried for every
 * list's id over the 30 days up to yesterday. It is compared with the pager page on screen once
 * that page has loaded. The summary's three containers are then tapped in turn, with a back press
 * between them, to reach the newsletters, landing pages and forms screens.
 */
package com.melmeren.getresponse.lists;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.fragments.campaigns.summary.CampaignSummaryFragment;
import com.melmeren.getresponse.fragments.dashboards.items.CampaignSummaryView;
import com.melmeren.getresponse.ui.forms.FormsFragment;
import com.melmeren.getresponse.ui.landingPages.LandingPagesFragment;
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's summary card opens the list summary: the card's counts, the last 30 days'
 * sending statistics the server computes, and links to the newsletters, landing pages and forms.
 */
public class CampaignSummaryTest extends ListsSteps {

    @Test
    public void cardOpensSummaryWithStatsAndLinks() throws Exception {
        MainActivity_ main = signedIn();
        RecyclerView cards = main.findViewById(R.id.dashboard_recyclerview);
        await("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 2);
        View card = null;
        // RecyclerView only lays out views near the visible range, so each step scrolls to
        // position i and idles the main looper before searching the children. The loop stops at
        // the first card found or after the last position.
        for (int i = 0; card == null && i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            card = firstOf(cards, CampaignSummaryView.class);
        }
        assertNotNull("no summary card", card);
        String newsletters = ((TextView) card.findViewById(R.id.campaign_newsletters)).getText().toString();
        String forms = ((TextView) card.findViewById(R.id.campaign_active_forms)).getText().toString();
        card.performClick();

        await("the summary", () -> current(main) instanceof CampaignSummaryFragment);
        View summary = current(main).getView();
        assertEquals(newsletters, ((TextView) summary.findViewById(R.id.campaign_newsletters)).getText().toString());
        assertEquals(forms, ((TextView) summary.findViewById(R.id.campaign_active_forms)).getText().toString());

        StringBuilder ids = new StringBuilder();
        for (JsonNode campaign : call("GET", "campaigns", null)) {
            // The comma is added only before the second and later ids, so ids A then B give A,B.
            ids.append(ids.length() > 0 ? "," : "").append(campaign.path("campaignId").asText());
        }
        LocalDate today = LocalDate.now();
        // The from bound is 30 days back and the to bound is yesterday, so today is not counted;
        // the first element of the reply supplies the sent count compared below.
        JsonNode stats = call("GET", "newsletters/statistics/?query[campaignId]=" + ids + "&query[createdOn][from]="
                + today.minusDays(30) + "&query[createdOn][to]=" + today.minusDays(1), null).get(0);
        ViewPager pages = summary.findViewById(R.id.camp_summary_pager);
        // The sent field is read only once the shown page's progress view is GONE, so the
        // comparison does not run against a page that is still loading.
        await("the last 30 days", () -> shownPage(pages) != null
                && shownPage(pages).findViewById(R.id.campaign_summary_progress).getVisibility() == View.GONE);
        assertEquals(stats.path("sent").asText(), ((TextView) shownPage(pages).findViewById(R.id.stats_full_sent)).getText().toString());

        summary.findViewById(R.id.campaign_newsletters_container).performClick();
        await("the newsletters", () -> current(main) instanceof NewslettersFragment);
        main.onBackPressed();
        await("back", () -> current(main) instanceof CampaignSummaryFragment);
        current(main).getView().findViewById(R.id.campaign_landing_pages_container).performClick();
        await("the landing pages", () -> current(main) instanceof LandingPagesFragment);
        main.onBackPressed();
        await("back", () -> current(main) instanceof CampaignSummaryFragment);
        current(main).getView().findViewById(R.id.campaign_forms_container).performClick();
        await("the forms", () -> current(main) instanceof FormsFragment);
    }

    /** The pager page on screen. */
    private static View shownPage(ViewPager pager) {
        // A ViewPager lays its pages side by side and scrolls itself, so the page whose left edge
        // equals the pager's scroll offset is the one on screen. Returns null when none lines up,
        // for example before any page is added.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
