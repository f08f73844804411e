/*
 * Switches the lists screen from the summary to the contacts list and compares the counter's total
 * with the server's count. It then searches for "nowak" and sorts the two results Z to A, checking
 * each step in the shown list or the sort sheet.
 */
package com.melmeren.getresponse.contacts;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

/** The contacts list, reached from the summary's dropdown, pages with the server's total, searches and sorts. */
public class BrowseContactsTest extends AppTestBase {

    @Test
    public void contactListShowsTheServerTotalAndSearches() throws Exception {
        MainActivity_ main = signedIn();
        openFromDrawer(main, "Lists");
        // The dropdown currently reads "Contacts summary", and picking "Contacts" swaps in the
        // list.
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Contacts");

        TextView counter = main.findViewById(R.id.counterView);
        // The counter may exist before it is shown, so visibility is part of the wait.
        await("the counter", () -> counter != null && counter.isShown());
        // The counter ends in "/total". perPage=1000 fetches every contact in one page, so with 17
        // on the server the text must end in "/17".
        assertTrue(counter.getText().toString().endsWith("/" + serverGet("contacts?perPage=1000").size()));

        ((EditText) main.findViewById(R.id.contactsSearch)).setText("nowak");
        // Exactly two contacts match "nowak", so the counter's total drops to 2.
        await("the search result", () -> counter.getText().toString().endsWith("/2"));
        RecyclerView list = main.findViewById(R.id.contactsList);
        assertNotNull(find(list, "anna.nowak0@example.net"));
        assertNotNull(find(list, "zoe.nowak16@example.net"));

        // The sort sheet offers each e-mail order once; Z-A puts zoe first.
        main.findViewById(R.id.contactsSortBy).performClick();
        // The latest dialog is taken to be the sort sheet that the tap just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        await("the sort sheet", () -> find(sheet.getWindow().getDecorView(), main.getString(R.string.email_z_a)) != null);
        // The A-Z option must also be present next to Z-A.
        assertNotNull(find(sheet.getWindow().getDecorView(), main.getString(R.string.email_a_z)));
        // rowOf takes the option's row, so the click reaches the row that applies the sort.
        rowOf(find(sheet.getWindow().getDecorView(), main.getString(R.string.email_z_a))).performClick();
        // A smaller top means higher in the list, so zoe's row must sit above anna's once the Z-A
        // order is applied.
        await("sorted Z to A", () -> find(list, "zoe.nowak16@example.net") != null && find(list, "anna.nowak0@example.net") != null
                && rowOf(find(list, "zoe.nowak16@example.net")).getTop() < rowOf(find(list, "anna.nowak0@example.net")).getTop());
    }
}
