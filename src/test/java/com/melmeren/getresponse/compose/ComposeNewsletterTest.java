/*
 * Creates a newsletter through the wizard, adding a link from step 2's font panel at the end of
 * the content. It then sends it now and checks the server's copy for name, subject, type and the
 * link markup before returning to the list. ComposeSteps fills the shared steps, so only the link
 * dialog and the send button are handled here.
 */
package com.melmeren.getresponse.compose;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The newsletters list's FAB opens the wizard; name, subject, content with a link added
 * through the font panel, and all lists go through to "Send now"; the server stores the sent
 * newsletter with its link and the list shows it.
 */
public class ComposeNewsletterTest extends AppTestBase {

    @Test
    public void wizardSendsNowAndTheListShowsIt() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, "weekly_tips_13");
        main.findViewById(R.id.fabAdd).performClick();

        EditText message = ComposeSteps.headerAndContent(main, "autumn_offer", "Autumn offer is here", "Twenty percent off in our ");
        // The cursor goes to the end of the content, so the link is inserted after "our ".
        message.setSelection(message.length());
        // The fragment in the container is step 2 at this point, and its view holds the font
        // panel.
        Fragment step2 = main.getSupportFragmentManager().findFragmentById(R.id.container);
        step2.requireView().findViewById(R.id.font_panel_link).performClick();
        // The link dialog is a child fragment of step 2 tagged "link", so it is looked up there,
        // not in the activity's manager.
        await("the link dialog", () -> step2.getChildFragmentManager().findFragmentByTag("link") != null);
        Dialog link = ((DialogFragment) step2.getChildFragmentManager().findFragmentByTag("link")).requireDialog();
        ((EditText) link.findViewById(R.id.link_url)).setText("https://shop.example/autumn");
        ((EditText) link.findViewById(R.id.link_name)).setText("shop");
        // menu_done confirms the dialog and inserts the link into the content.
        link.findViewById(R.id.menu_done).performClick();
        ComposeSteps.allLists(main);

        // Tapping "send now" on the summary sends the newsletter at once.
        awaitText(main, main.getString(R.string.send_now_messages)).performClick();
        // The confirmation text appears only after the send, so the server lookup below follows
        // it.
        awaitText(main, main.getString(R.string.your_message_will_be_send));
        JsonNode sent = ComposeSteps.newsletterNamed("autumn_offer");
        assertEquals("Autumn offer is here", sent.get("subject").asText());
        assertEquals("broadcast", sent.get("type").asText());
        // The expected fragment pins the exact markup written around the link, including the
        // characters right after the URL and the "shop" label.
        assertTrue(sent.get("content").get("html").asText().contains("https://shop.example/autumn`}}\" alt=\"\">shop</a>"));

        // Dismissing the confirmation returns to the newsletters list, which must show the new
        // name.
        main.findViewById(R.id.well_done_ok).performClick();
        awaitText(main, "autumn_offer");
    }
}
