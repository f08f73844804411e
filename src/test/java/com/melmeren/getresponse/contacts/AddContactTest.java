/*
 * Fills the add-contact form twice from the lists screen. An address without an @ must be rejected
 * on the form, and only the valid address may appear on the server afterwards.
 */
package com.melmeren.getresponse.contacts;

import android.widget.CheckBox;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The summary's FAB opens "add contact"; a bad e-mail is refused, a good one ends up on the server. */
public class AddContactTest extends AppTestBase {

    @Test
    public void addContactRefusesBadEmailAndStoresGoodOne() throws Exception {
        MainActivity_ main = signedIn();
        // The drawer entry is found by its visible text, "Lists".
        openFromDrawer(main, "Lists");
        await("the add-contact button", () -> main.findViewById(R.id.fabView) != null);
        main.findViewById(R.id.fabView).performClick();
        await("the add-contact screen", () -> main.findViewById(R.id.add_contact_email) != null);

        TextView email = main.findViewById(R.id.add_contact_email);
        ((TextView) main.findViewById(R.id.add_contact_name)).setText("Nina New");
        ((CheckBox) main.findViewById(R.id.add_contact_permission)).setChecked(true);
        // The address has no @, so validation should refuse it.
        email.setText("nina.new-at-example.org");
        main.findViewById(R.id.add_contact_button).performClick();
        // The error is read right after the click, with no wait, so the check runs on the form
        // before anything is sent.
        assertEquals(main.getString(R.string.email_is_not_valid), String.valueOf(email.getError()));

        email.setText("nina.new@example.org");
        main.findViewById(R.id.add_contact_button).performClick();
        // Any failure of the server query is rethrown as an AssertionError, so it fails the test
        // instead of counting as "not yet".
        await("the server to hold the contact", () -> {
            try {
                return serverGet("contacts?query[email]=nina.new@example.org").size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The rejected address must never have reached the server.
        assertEquals(0, serverGet("contacts?query[email]=nina.new-at-example.org").size());
    }
}
