/*
 * Opens one autoresponder's details from the list and compares the shown sent count with the value
 * read straight from the server's statistics endpoint, so the expected number is never hard-coded.
 */
package com.melmeren.getresponse.autoresponders;

import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A tap in the autoresponder list opens its details, whose statistics show what the
 * server counts.
 */
public class AutoresponderDetailsTest extends AppTestBase {

    @Test
    public void listRowOpensDetailsWithServerStatistics() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.autoresponders);
        // The click goes to the row's itemView child rather than to the row itself.
        rowOf(awaitText(main, "getting_started_tips")).findViewById(R.id.itemView).performClick();

        // The statistics endpoint answers with an array, and the first element's sent value is the
        // expected text. The id is the one the server uses for getting_started_tips.
        String sent = call("GET", "autoresponders/dxH5j/statistics", null).get(0).get("sent").asText();
        // All three conditions are polled together, since the details screen and its statistics
        // can appear some time after the click.
        await("the details", () -> main.findViewById(R.id.autoresponder_details_subject) != null
                && main.findViewById(R.id.stats_full_sent) != null
                && sent.equals(((TextView) main.findViewById(R.id.stats_full_sent)).getText().toString()));
        assertEquals(main.getString(R.string.subject_, "Getting started tips"), ((TextView) main.findViewById(R.id.autoresponder_details_subject)).getText().toString());
    }
}
