/*
 * Steps through the compose wizard with two back presses. The first, from step 2, only returns to
 * step 1 and stores nothing. The second, from step 1, raises the save-draft dialog, whose
 * confirmation makes the server hold exactly one draft with the typed body.
 */
package com.melmeren.getresponse.compose;

import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The compose rules: a blank subject keeps step 1's "next" off (an empty name falls back to the
 * subject), and leaving the wizard with content offers "Save draft", which stores a draft on the
 * server.
 */
public class ComposeDraftTest extends AppTestBase {

    @Test
    public void blankSubjectIsRefusedAndLeavingWithContentSavesADraft() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, "weekly_tips_13");
        main.findViewById(R.id.fabAdd).performClick();

        await("step 1", () -> main.findViewById(R.id.compose_email_subject) != null);
        EditText subject = main.findViewById(R.id.compose_email_subject);
        // Three spaces count as blank, so step 1 must trim the subject before enabling next. The
        // arrow is read at once, with no wait.
        subject.setText("   ");
        assertFalse(nextArrow(main).isEnabled());

        subject.setText("Winter news");
        tapNext(main);
        await("step 2", () -> main.findViewById(R.id.compose_email_message) != null);
        ((EditText) main.findViewById(R.id.compose_email_message)).setText("Snow is coming.");
        // Back from step 2 returns to step 1, and the absent message field is how that is
        // detected.
        main.onBackPressed();
        await("step 1 again", () -> main.findViewById(R.id.compose_email_message) == null);
        // Nothing may reach the server from this first back press.
        assertNull(ComposeSteps.newsletterNamed("Winter news"));
        main.onBackPressed();
        // The save_draft text identifies the right dialog among any others recently shown.
        await("the save-draft question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.save_draft)) != null);
        confirmDialog();

        // The name query must return exactly one newsletter: the draft, with no duplicate.
        awaitServer("the draft", "newsletters?query[name]=Winter news", list -> list.size() == 1);
        JsonNode draft = ComposeSteps.newsletterNamed("Winter news");
        assertEquals("draft", draft.get("type").asText());
        // The plain content holds the body typed in step 2.
        assertEquals("Snow is coming.", draft.get("content").get("plain").asText());
    }
}
