package com.melmeren.getresponse.contacts;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a contact's details a new tag is created and assigned; a removed tag comes back with
 * "Undo", and is dropped on the server once the snackbar goes; after the contact is edited, a new tag still
 * shows as a chip.
 */
public class TagContactTest extends AppTestBase {

    @Test
    public void tagIsAddedAndRemovedWithUndo() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.list);
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Contacts");
        await("the contact list", () -> main.findViewById(R.id.contactsSearch) != null);
        ((EditText) main.findViewById(R.id.contactsSearch)).setText("silva");
        await("the contact found", () -> main.findViewById(R.id.contactsList) != null
                && find(main.findViewById(R.id.contactsList), "jan.silva1@mail.example") != null);
        rowOf(find(main.findViewById(R.id.contactsList), "jan.silva1@mail.example")).performClick();
        awaitText(main, "newsletter");

        // The open tag field has views that invalidate on every frame (the collapsing title, the
        // cursor), and an unpaused Robolectric choreographer moves the clock on with each frame,
        // so the looper would never go idle: from here frames run only as the test moves the clock,
        // and the waits below move it (the network callbacks come a moment after the answer).
        ShadowChoreographer.setPaused(true);

        // A new tag: typed, then confirmed by tapping the field.
        main.findViewById(R.id.assignNewTagView).performClick();
        TextView newTag = main.findViewById(R.id.newTagView);
        newTag.setText("trial_user");
        newTag.performClick();
        awaitMoving("the new tag on the contact", () -> hasTag(contact(), tagId("trial_user")));
        awaitMoving("the new chip", () -> find(main.findViewById(R.id.chipsView), "trial_user") != null);

        // Removed, then undone: the chip comes back and the server keeps the tag.
        closeChip(main, "newsletter");
        View decor = main.getWindow().getDecorView();
        awaitMoving("Undo", () -> find(decor, main.getString(R.string.undo)) != null);
        find(decor, main.getString(R.string.undo)).performClick();
        awaitMoving("the chip back", () -> find(main.findViewById(R.id.chipsView), "newsletter") != null);
        runFrames(Duration.ofSeconds(5));
        assertNotNull(find(main.findViewById(R.id.chipsView), "newsletter"));
        awaitMoving("the kept tag", () -> hasTag(contact(), "LGlko") && hasTag(contact(), tagId("trial_user")));

        // Removed, and the snackbar runs out: the server drops the tag.
        closeChip(main, "newsletter");
        runFrames(Duration.ofSeconds(5));
        awaitMoving("the dropped tag", () -> !hasTag(contact(), "LGlko"));

        // Back from the edit screen, whose save builds the details' pages anew, a new tag still shows.
        shadowOf(main).clickMenuItem(R.id.contact_details_action_edit);
        awaitMoving("the edit screen", () -> main.findViewById(R.id.add_contact_button) != null
                && main.findViewById(R.id.add_contact_button).isShown());
        main.findViewById(R.id.add_contact_button).performClick();
        // The remade details page lists the contact's fields once the reloaded contact is in.
        awaitMoving("the contact reloaded", () -> main.findViewById(R.id.add_contact_button) == null
                && find(main.findViewById(R.id.fieldContainer), main.getString(R.string.join_date)) != null);
        main.findViewById(R.id.assignNewTagView).performClick();
        TextView vipTag = main.findViewById(R.id.newTagView);
        vipTag.setText("vip_lead");
        vipTag.performClick();
        awaitMoving("the tag on the contact", () -> hasTag(contact(), tagId("vip_lead")));
        awaitMoving("the chip after editing", () -> find(main.findViewById(R.id.chipsView), "vip_lead") != null);
    }

    /** As AppTestBase.await, but each round moves the clock on by a frame. */
    private static void awaitMoving(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    private static JsonNode contact() {
        try {
            return call("GET", "contacts/VJ7fa", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the clock on frame by frame, so animations (the snackbar's) run to their end. */
    private static void runFrames(Duration duration) {
        for (long ms = 0; ms < duration.toMillis(); ms += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void closeChip(MainActivity_ main, String name) {
        View chip = (View) find(main.findViewById(R.id.chipsView), name).getParent();
        chip.findViewById(R.id.chips_close).performClick();
    }

    private static String tagId(String name) {
        try {
            for (JsonNode tag : call("GET", "tags", null)) {
                if (tag.get("name").asText().equals(name)) {
                    return tag.get("tagId").asText();
                }
            }
            return "none";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean hasTag(JsonNode contact, String tagId) {
        for (JsonNode tag : contact.path("tags")) {
            if (tag.path("tagId").asText().equals(tagId)) {
                return true;
            }
        }
        return false;
    }
}
