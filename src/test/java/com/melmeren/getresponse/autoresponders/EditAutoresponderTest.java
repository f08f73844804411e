/*
 * Opens an existing autoresponder's summary through the row menu, changes only its name via the
 * name step, and saves. The server must then show the new name while the trigger settings planted
 * beforehand stay intact.
 */
package com.melmeren.getresponse.autoresponders;

import android.widget.EditText;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static com.melmeren.getresponse.autoresponders.AutorespondersSteps.shown;

/**
 * The row menu's edit opens the summary with the autoresponder; a new name entered from
 * there reaches the server through the summary's update, and the autoresponder keeps its own list.
 */
public class EditAutoresponderTest extends AppTestBase {

    @Test
    public void summaryUpdatesTheNameOnTheServer() throws Exception {
        MainActivity_ main = signedIn();
        // Sets campaign DklZD and day 2 on the server before the list loads. The final check can
        // then prove the update carried these settings along.
        call("POST", "autoresponders/dxH5j", "{\"campaign\":{\"campaignId\":\"DklZD\"},\"triggerSettings\":{\"type\":\"onday\",\"dayOfCycle\":2,\"selectedCampaigns\":[\"DklZD\"],\"selectedSegments\":[]}}");
        openFromMenu(main, R.string.autoresponders);
        rowOf(awaitText(main, "getting_started_tips")).findViewById(R.id.moreView).performClick();
        tapMenuItem(R.id.autoresponder_details_edit);

        // The update label appearing shows that the summary for this autoresponder is on screen.
        awaitText(main, main.getString(R.string.update));
        // Tapping the name area returns to the name step, and one next brings the summary back.
        shown(main, R.id.summary_name_container).performClick();
        EditText name = shown(main, R.id.name);
        name.setText("first_steps_tips");
        tapNext(main);
        awaitText(main, "first_steps_tips");
        shown(main, R.id.summary_send_button).performClick();

        // dayOfCycle 2 and campaign DklZD must survive. That shows the update sends the stored
        // trigger settings together with the new name.
        awaitServer("the new name", "autoresponders/dxH5j", autoresponder -> autoresponder.get("name").asText().equals("first_steps_tips")
                && autoresponder.get("triggerSettings").get("dayOfCycle").asInt() == 2
                && autoresponder.get("triggerSettings").get("selectedCampaigns").get(0).asText().equals("DklZD"));
        // The list then shows the renamed autoresponder.
        awaitText(main, "first_steps_tips");
    }
}
