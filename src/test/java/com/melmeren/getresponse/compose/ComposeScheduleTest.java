package com.melmeren.getresponse.compose;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/**
 * Job 38's schedule path: the summary's schedule button leads to step 6, a date picked for
 * tomorrow is set, and the server stores the newsletter scheduled for then.
 */
public class ComposeScheduleTest extends AppTestBase {

    @Test
    public void summaryScheduleStoresTheNewsletterScheduled() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, "weekly_tips_13");
        main.findViewById(R.id.fabAdd).performClick();
        ComposeSteps.headerAndContent(main, "winter_offer", "Winter offer", "Ten percent off boots.");
        ComposeSteps.allLists(main);

        awaitText(main, main.getString(R.string.send_now_messages));
        main.findViewById(R.id.menu_button_scheduled).performClick();
        await("step 6", () -> main.findViewById(R.id.schedule_date) != null);
        main.findViewById(R.id.schedule_date).performClick();
        await("the date dialog", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        dates.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the date dialog's answer", () -> !dates.isShowing());
        main.findViewById(R.id.schedule_set_button).performClick();

        awaitText(main, main.getString(R.string.your_message_delivery_has_been_scheduled));
        JsonNode scheduled = ComposeSteps.newsletterNamed("winter_offer");
        assertEquals("scheduled", scheduled.get("sendMetrics").get("status").asText());
        assertEquals(tomorrow.toString(), scheduled.get("sendOn").asText().substring(0, 10));
    }
}
