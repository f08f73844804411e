/*
 * Selects two contacts by long-press and sends them to the newsletter wizard twice: once through
 * the new-message action and once through a saved message. Each time the wizard fragment's
 * arguments must carry the same set of contact ids, and on the saved-message path they must also
 * carry the chosen message. The wizard is found by scanning the activity's fragments. The test
 * waits for the wizard to go after back before it starts the second path.
 */
package com.melmeren.getresponse.contacts;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/**
 * Contacts picked by long-press go to the newsletter wizard, through "new message" and
 * through a saved message.
 */
public class MessageSelectedContactsTest extends AppTestBase {

    @Test
    public void selectedContactsOpenTheWizard() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.list);
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Contacts");
        // Both emails must be on screen before the long-presses, since each press needs that
        // contact's row view.
        await("the contact list", () -> main.findViewById(R.id.contactsList) != null
                && find(main.findViewById(R.id.contactsList), "ava.schmidt14@inbox.example") != null
                && find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net") != null);
        rowOf(find(main.findViewById(R.id.contactsList), "ava.schmidt14@inbox.example")).performLongClick();
        rowOf(find(main.findViewById(R.id.contactsList), "anna.nowak0@example.net")).performLongClick();
        // A set, so the order of the long-presses does not matter; it holds the ids the test
        // expects for the two contacts.
        HashSet<String> selected = new HashSet<>(Arrays.asList("63fFK", "HgaKw"));

        main.findViewById(R.id.menu_newsletter_open_click_create_new_message).performClick();
        await("the wizard", () -> wizard(main) != null);
        assertEquals(selected, wizard(main).getArguments().getSerializable(Step1NewsletterHeaderFragment_.CONTACTS_IDS_ARG));
        // Back closes the wizard; the next wait confirms this before the saved-messages action is
        // used.
        main.onBackPressed();

        await("the contact list again", () -> wizard(main) == null);
        main.findViewById(R.id.menu_newsletter_open_click_select_from_saved_messages).performClick();
        rowOf(awaitText(main, "weekly_tips_13")).performClick();
        await("the wizard with the saved message", () -> wizard(main) != null);
        assertEquals(selected, wizard(main).getArguments().getSerializable(Step1NewsletterHeaderFragment_.CONTACTS_IDS_ARG));
        assertEquals("DzsLb", ((Newsletter) wizard(main).getArguments()
                .getSerializable(Step1NewsletterHeaderFragment_.MESSAGE_ARG)).getId());
    }

    /**
     * isAdded skips fragments no longer attached, and a null result means no wizard is showing.
     */
    private static Fragment wizard(MainActivity_ main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Step1NewsletterHeaderFragment_ && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }
}
