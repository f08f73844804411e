/*
 * Opens the newsletters list and checks that the weekly_tips_13 row ends with the sent count the
 * server reports for DzsLb. It also checks that the scheduled row summer_preview reads as a date,
 * then cancels that newsletter through its row menu until the server returns bKDFq as a draft.
 */
package com.melmeren.getresponse.newsletters;

import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertTrue;


/**
 * The drawer's e-mail marketing entry lists the newsletters, each row with the sent count
 * the server computes, and the row menu cancels a scheduled one on the server.
 */
public class NewslettersListTest extends AppTestBase {

    @Test
    public void listShowsRowStatisticsAndCancelsAScheduledNewsletter() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);

        // Read from the server before the row is checked. With 250 sent, the row must end in " to
        // 250 contacts".
        int sent = call("GET", "newsletters/DzsLb/statistics", null).get(0).get("sent").asInt();
        TextView status = rowOf(awaitText(main, "weekly_tips_13")).findViewById(R.id.row2View);
        await("the row's statistics", () -> status.getText().toString().endsWith(" to " + sent + " contacts"));

        TextView scheduled = rowOf(awaitText(main, "summer_preview")).findViewById(R.id.row2View);
        // The pattern needs a leading digit and a later " at ": "12 June at 10:00" passes, while
        // "Sent to 5 contacts" fails.
        assertTrue("a scheduled row reads its date: " + scheduled.getText(), scheduled.getText().toString().matches("\\d.* at .*"));
        rowOf(awaitText(main, "summer_preview")).findViewById(R.id.overflowButton).performClick();
        tapMenuItem(R.id.scheduled_details_cancel);
        confirmDialog();
        // The cancelled scheduled newsletter must come back with type draft, so that field is
        // polled.
        awaitServer("the cancel", "newsletters/bKDFq", newsletter -> newsletter.get("type").asText().equals("draft"));
    }
}
