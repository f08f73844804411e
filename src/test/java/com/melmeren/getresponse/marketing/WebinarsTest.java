package com.melmeren.getresponse.marketing;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * Job 52: the drawer's webinars entry lists the webinars; a tap opens one's details with its
 * invitation message, and its registrants open the contacts who registered.
 */
public class WebinarsTest extends AppTestBase {

    @Test
    public void listOpensDetailsWithInvitationAndRegistrants() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.webinars);

        rowOf(awaitText(main, "Email marketing 101")).performClick();
        awaitText(main, "webinar_invite");
        main.findViewById(R.id.registrants).performClick();
        awaitText(main, "Ava Schmidt");
    }
}
