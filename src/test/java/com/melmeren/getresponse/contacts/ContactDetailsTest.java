/*
 * Drives the app from sign-in to the contacts list, opens one contact's details and checks its
 * name and email, then deletes the contact through the menu and its confirmation dialog. The
 * delete is checked in two places: the server's query for that email must come back empty, and the
 * list, once shown again, must no longer hold the row.
 */
package com.melmeren.getresponse.contacts;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A contact tapped in the list opens its details; delete removes it from the server and the list. */
public class ContactDetailsTest extends AppTestBase {

    @Test
    public void detailsShowTheContactAndDeleteRemovesIt() throws Exception {
        MainActivity_ main = signedIn();
        openFromDrawer(main, "Lists");
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Contacts");
        // Both the list and the email must be present before the tap; the row is two parents above
        // the email text, so the click goes to the row itself.
        await("the contact list", () -> main.findViewById(R.id.contactsList) != null
                && find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net") != null);
        ((View) find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net").getParent().getParent()).performClick();

        await("the contact's details", () -> main.findViewById(R.id.contact_details_name) != null
                && "Anna Nowak".contentEquals(((TextView) main.findViewById(R.id.contact_details_name)).getText()));
        assertEquals("anna.nowak0@example.net", ((TextView) main.findViewById(R.id.contact_details_email)).getText().toString());

        // The delete menu item only opens a confirmation dialog; the delete happens when its
        // positive button is pressed.
        shadowOf(main).clickMenuItem(R.id.contact_details_action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the server to drop the contact", () -> {
            // serverGet throws checked exceptions, which the condition lambda cannot, so a failing
            // call becomes an AssertionError and fails the test.
            try {
                return serverGet("contacts?query[email]=anna.nowak0@example.net").size() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // isShown waits for the list to be on screen again after the details close.
        await("the list to drop the contact", () -> main.findViewById(R.id.contactsList).isShown()
                && find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net") == null);
    }
}
