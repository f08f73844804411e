package com.melmeren.getresponse.marketing;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's automation entry lists the workflows; a tap opens one's details, whose menu
 * turns it off on the server.
 */
public class WorkflowsTest extends AppTestBase {

    @Test
    public void listOpensDetailsAndTurnsWorkflowOff() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.automation);

        rowOf(awaitText(main, "Welcome journey")).performClick();
        awaitText(main, "15");
        shadowOf(main).clickMenuItem(R.id.turn_off_turn_on);
        awaitServer("the status", "workflow/TGACM", workflow -> workflow.get("status").asText().equals("inactive"));
    }
}
