/*
 * Opens the segments entry from the contacts summary and taps a segment row. It then checks that
 * the contacts list holds the same contacts, and as many, as the server returns for that segment's
 * search.
 */
package com.melmeren.getresponse.contacts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The summary's "Segments" entry lists the saved searches; a segment opens its contacts. */
public class SegmentsTest extends AppTestBase {

    @Test
    public void segmentOpensItsContacts() throws Exception {
        MainActivity_ main = signedIn();
        openFromDrawer(main, "Lists");
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Segments");

        View container = main.findViewById(R.id.container);
        // Waiting on one segment's title shows that the list has loaded; the click then goes to
        // the parent row of the "Poland" title.
        await("the segment list", () -> find(container, "VIP customers") != null);
        ((View) find(container, "Poland").getParent()).performClick();

        JsonNode held = serverGet("search-contacts/mK931/contacts?perPage=1000");
        await("the segment's contacts", () -> main.findViewById(R.id.contactsList) != null
                && find(main.findViewById(R.id.contactsList), held.get(0).get("email").asText()) != null);
        // The adapter's count must equal the server's, so the app has to load the whole segment,
        // not only what the first row waited on shows.
        assertEquals(held.size(), ((RecyclerView) main.findViewById(R.id.contactsList)).getAdapter().getItemCount());
    }
}
