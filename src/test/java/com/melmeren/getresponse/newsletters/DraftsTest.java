/*
 * Goes from the drawer's e-mail marketing entry through the newsletters dropdown to the drafts. It
 * deletes the row black_friday_ideas through its row menu and confirmation dialog, then polls the
 * server's newsletter list until id 1Y3gq is gone.
 */
package com.melmeren.getresponse.newsletters;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The newsletters dropdown leads to the drafts, and a draft's row menu deletes it on the
 * server.
 */
public class DraftsTest extends AppTestBase {

    @Test
    public void dropdownListsDraftsAndDeletesOne() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, main.getString(R.string.newsletters)).performClick();
        tapPopupItem(main.getString(R.string.drafts));

        // Waiting for another draft first shows the list is on screen before the row to delete is
        // looked up.
        awaitText(main, "welcome_back");
        rowOf(awaitText(main, "black_friday_ideas")).findViewById(R.id.overflowButton).performClick();
        tapMenuItem(R.id.drafts_details_delete);
        confirmDialog();
        // Passes only when no entry in the returned array has newsletterId 1Y3gq; an empty list
        // passes too.
        awaitServer("the delete", "newsletters", list -> {
            for (com.fasterxml.jackson.databind.JsonNode newsletter : list) {
                if (newsletter.get("newsletterId").asText().equals("1Y3gq")) {
                    return false;
                }
            }
            return true;
        });
    }
}
