package com.melmeren.getresponse.contacts;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The score tab: it asks for the first page of the contact's score events (pages count from
 * 1) and lists them.
 */
public class ContactScoreTest extends AppTestBase {

    @Test
    public void scoreTabListsTheScoreEvents() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.list);
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Contacts");
        await("the contact list", () -> main.findViewById(R.id.contactsList) != null
                && find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net") != null);
        rowOf(find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net")).performClick();

        awaitText(main, main.getString(R.string.score)).performClick();
        awaitText(main, "Opened three messages");
        awaitText(main, "No clicks this week");
    }
}
