/*
 * Checks that a scheduled send keeps the wall-clock time picked in the account's zone even on a
 * device set to another zone. Both the JDK and Joda default zones are switched to Asia/Tokyo for
 * the test and restored afterwards through the saved fields. The picker dialogs are driven
 * directly and awaited until each closes before the next step.
 */
package com.melmeren.getresponse.compose;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The schedule path: the summary's schedule button leads to step 6, tomorrow at 15:45 in the
 * preselected zone (the account's, Europe/Warsaw) is set on a device in Asia/Tokyo, and the server
 * stores the newsletter scheduled for that instant (in the account's zone, as it keeps dates).
 */
public class ComposeScheduleTest extends AppTestBase {

    /**
     * Captures the JVM default zone at construction, before the test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Joda keeps its own default separately from TimeZone, so that default is saved as well.
     */
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();

    /**
     * Restores both defaults so later tests in the same JVM don't run in Tokyo time.
     */
    @After
    public void restoreZones() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
    }

    @Test
    public void summaryScheduleStoresTheNewsletterScheduled() throws Exception {
        // Both defaults are switched, so any part of the app that reads either one sees the Tokyo
        // device zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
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
        // LocalDate.now() here reads the Tokyo default set above.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // DatePickerDialog counts months from zero while LocalDate counts from one, so one is
        // subtracted: March is 3 in LocalDate and 2 for the picker.
        dates.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close ensures the chosen date is applied before the time
        // dialog opens.
        await("the date dialog's answer", () -> !dates.isShowing());
        main.findViewById(R.id.schedule_time).performClick();
        await("the time dialog", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are in 24-hour form, so 15 means 3 PM.
        time.updateTime(15, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the time dialog's answer", () -> !time.isShowing());
        main.findViewById(R.id.schedule_set_button).performClick();

        // The confirmation text appears once the schedule is sent, so the server lookup follows
        // it.
        awaitText(main, main.getString(R.string.your_message_delivery_has_been_scheduled));
        JsonNode scheduled = ComposeSteps.newsletterNamed("winter_offer");
        assertEquals("scheduled", scheduled.get("sendMetrics").get("status").asText());
        // LocalDate prints as ISO year-month-day, so the expected text is tomorrow followed by
        // T15:45:00 with no offset. That is the picked wall-clock time in the account's zone,
        // unshifted by the Tokyo device zone.
        assertEquals(tomorrow + "T15:45:00", scheduled.get("sendOn").asText());
    }
}
