package com.melmeren.getresponse.marketing;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The drawer's webinars entry lists the webinars; a tap opens one's details with its
 * invitation message and its registrants' share of visitors, and its registrants open the contacts
 * who registered.
 */
public class WebinarsTest extends AppTestBase {

    @Test
    public void listOpensDetailsWithInvitationAndRegistrants() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.webinars);

        rowOf(awaitText(main, "Email marketing 101")).performClick();
        awaitText(main, "webinar_invite");
        JsonNode stats = call("GET", "webinars/kpl76", null).get("statistics");
        double share = 100.0 * stats.get("registrants").asInt() / stats.get("visitors").asInt();
        TextView percent = main.findViewById(R.id.registrants).findViewById(R.id.count_percentage);
        await("the registrants' share", () -> Math.abs(Double.parseDouble(percent.getText().toString().replaceAll("[^0-9.]", "")) - share) < 0.1);
        assertTrue("registrants are a share of visitors: " + percent.getText(), share <= 100);
        main.findViewById(R.id.registrants).performClick();
        awaitText(main, "Ava Schmidt");
    }
}
