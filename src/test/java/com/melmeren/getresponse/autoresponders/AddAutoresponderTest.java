/*
 * Drives the add-autoresponder wizard in the signed-in main activity and checks the outcome twice:
 * first in the server's autoresponder list, then as a row in the app's list. Each wizard lookup
 * goes through AutorespondersSteps.shown, because screens replaced earlier keep their views in the
 * tree, and a plain findViewById could return a hidden copy.
 */
package com.melmeren.getresponse.autoresponders;

import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static com.melmeren.getresponse.autoresponders.AutorespondersSteps.shown;

/**
 * The list's FAB opens the wizard; a name and day, a saved message, the send settings and
 * the summary's save make the server store a new autoresponder, which the list then shows.
 */
public class AddAutoresponderTest extends AppTestBase {

    @Test
    public void wizardSavesANewAutoresponderWithASavedMessage() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.autoresponders);
        // Waiting for the existing "welcome" row ensures the list has loaded before its FAB is
        // tapped.
        awaitText(main, "welcome");
        shown(main, R.id.fabAdd).performClick();

        ((EditText) shown(main, R.id.name)).setText("two_weeks_tips");
        ((EditText) shown(main, R.id.dayOfCycleView)).setText("14");
        // Three taps of next follow: name and day to the message step, then past the message step
        // and the send settings unchanged, which is why the server check expects no excluded
        // weekdays.
        tapNext(main);
        shown(main, R.id.step3_choose_newsletter_choose_message).performClick();
        // rowOf lifts the found text to its row, so the click lands on the row that picks the
        // message.
        rowOf(awaitText(main, "weekly_tips_13")).performClick();
        tapNext(main);
        tapNext(main);
        awaitText(main, "two_weeks_tips");
        shown(main, R.id.summary_send_button).performClick();

        // The whole list is scanned for the name because the server also holds other
        // autoresponders. The expected subject is the one the picked message carries, not anything
        // typed here.
        awaitServer("the new autoresponder", "autoresponders", list -> {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("name").asText().equals("two_weeks_tips")) {
                    return list.get(i).get("triggerSettings").get("dayOfCycle").asInt() == 14
                            && list.get(i).get("subject").asText().equals("Weekly tips #13")
                            && list.get(i).get("sendSettings").get("excludedDaysOfWeek").size() == 0;
                }
            }
            // Returning false keeps the wait going while the new entry is still missing.
            return false;
        });
        ((EditText) shown(main, R.id.searchView)).setText("two_weeks");
        await("the new row in the list", () -> {
            // The wizard's name field also holds this text and may still sit in the tree. The id
            // check therefore requires the list row's name view.
            TextView name = find(main.getWindow().getDecorView(), "two_weeks_tips");
            return name != null && name.getId() == R.id.nameView;
        });
    }
}
