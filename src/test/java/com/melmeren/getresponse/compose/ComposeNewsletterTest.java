package com.melmeren.getresponse.compose;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 38: the newsletters list's FAB opens the wizard; name, subject, content and all lists go
 * through to "Send now", the server stores the sent newsletter and the list shows it.
 */
public class ComposeNewsletterTest extends AppTestBase {

    @Test
    public void wizardSendsNowAndTheListShowsIt() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, "weekly_tips_13");
        main.findViewById(R.id.fabAdd).performClick();

        ComposeSteps.upToSummary(main, "autumn_offer", "Autumn offer is here", "Twenty percent off everything.");
        awaitText(main, main.getString(R.string.send_now_messages)).performClick();
        awaitText(main, main.getString(R.string.your_message_will_be_send));
        JsonNode sent = ComposeSteps.newsletterNamed("autumn_offer");
        assertEquals("Autumn offer is here", sent.get("subject").asText());
        assertEquals("broadcast", sent.get("type").asText());

        main.findViewById(R.id.well_done_ok).performClick();
        awaitText(main, "autumn_offer");
    }
}
