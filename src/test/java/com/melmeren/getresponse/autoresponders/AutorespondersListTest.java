/*
 * Checks the welcome autoresponder's row (server id VjUPC) against the server's statistics. It
 * then switches that autoresponder off through the row's overflow menu and waits for both the
 * server status and the row's label to change.
 */
package com.melmeren.getresponse.autoresponders;

import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The drawer's autoresponders entry lists them, each row with the sent count the server
 * computes, and the row menu turns one off on the server.
 */
public class AutorespondersListTest extends AppTestBase {

    @Test
    public void listShowsRowStatisticsAndTurnsOneOff() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.autoresponders);

        String sent = call("GET", "autoresponders/VjUPC/statistics", null).get(0).get("sent").asText();
        View row = rowOf(awaitText(main, "welcome"));
        TextView contacts = row.findViewById(R.id.contactsNoView);
        // Polling for equality covers the row being drawn before its statistics arrive.
        await("the row's statistics", () -> contacts.getText().toString().equals(sent));

        row.findViewById(R.id.moreView).performClick();
        tapMenuItem(R.id.autoresponder_details_turn_on_off);
        // The server side is confirmed first, so the label check that follows can't pass on a
        // purely local change.
        awaitServer("the switch-off", "autoresponders/VjUPC", autoresponder -> autoresponder.get("status").asText().equals("disabled"));
        String off = main.getString(R.string.off);
        // The row is looked up again instead of reusing row, because the list may rebind its rows
        // after the status changes.
        await("the row switched off", () -> off.equals(((TextView) rowOf(find(main.getWindow().getDecorView(), "welcome")).findViewById(R.id.activeStateView)).getText().toString()));
    }
}
