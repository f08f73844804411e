/*
 * Creates a plain-content broadcast through the API before signing in, then finds the dashboard
 * card that shows its subject and opens it. It checks that the details screen's sent count equals
 * what the server's statistics endpoint reports, and then that the plain text appears.
 */
package com.melmeren.getresponse.newsletters;

import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.fragments.dashboards.items.LastMessageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The dashboard's last-message card opens that newsletter's details, whose statistics
 * show what the server counts; one with plain content only shows its text.
 */
public class NewsletterDetailsTest extends AppTestBase {

    @Test
    public void lastMessageCardOpensDetailsWithServerStatistics() throws Exception {
        // A password-grant access token is put in the base class's token field before call is
        // used, since the app has not signed in yet.
        token = passwordGrant().get("access_token").asText();
        // The created newsletter's id is kept for reading its statistics later. Its subject, Plain
        // note, is the text the dashboard card is found by.
        String id = call("POST", "newsletters", "{\"type\": \"broadcast\", \"subject\": \"Plain note\", \"content\": {\"plain\": \"Just text\"},"
                + " \"fromField\": {\"fromFieldId\": \"DE0iG\"}, \"campaign\": {\"campaignId\": \"D0kH8\"},"
                + " \"sendSettings\": {\"selectedCampaigns\": [\"D0kH8\"]}}").get("newsletterId").asText();
        MainActivity_ main = signedIn();
        View card = awaitText(main, "Plain note");
        // Climbs from the matched text view through its parents to the enclosing LastMessageView,
        // so the click lands on the card itself.
        while (!(card instanceof LastMessageView)) {
            card = (View) card.getParent();
        }
        card.performClick();

        String sent = call("GET", "newsletters/" + id + "/statistics", null).get(0).get("sent").asText();
        // Both views are null-checked on each round because the details screen may not be built
        // yet. The sent text must then equal the server's value compared as strings.
        await("the details", () -> main.findViewById(R.id.newsletter_details_subject) != null
                && main.findViewById(R.id.stats_full_sent) != null
                && sent.equals(((TextView) main.findViewById(R.id.stats_full_sent)).getText().toString()));
        // The subject line is the subject_ format string filled with the subject, not the bare
        // subject.
        assertEquals(main.getString(R.string.subject_, "Plain note"), ((TextView) main.findViewById(R.id.newsletter_details_subject)).getText().toString());
        awaitText(main, "Just text");
    }
}
