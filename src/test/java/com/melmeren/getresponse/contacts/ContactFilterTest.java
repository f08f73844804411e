package com.melmeren.getresponse.contacts;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact list's filter icon opens the advanced filter; "Subscription date is after"
 * a date picked in the date dialog becomes a chip, and the list shows only the contacts the server
 * holds from that day on. A custom-field rule without a value ("Assigned") and "Does not end with"
 * become chips too, each keeping the contacts whose field the server matches the same way.
 */
public class ContactFilterTest extends AppTestBase {

    @Test
    public void subscriptionDateFilterBecomesAChipAndNarrowsTheList() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.list);
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Contacts");
        TextView counter = main.findViewById(R.id.counterView);
        await("the counter", () -> counter != null && counter.isShown());

        main.findViewById(R.id.contactsFilter).performClick();
        tapStepItem(main, "Subscription date");
        tapStepItem(main, "Is after");
        await("the date step", () -> main.findViewById(R.id.dateFromValueView) != null);
        ((TextView) main.findViewById(R.id.dateFromValueView)).performClick();
        await("the date dialog", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        LocalDate day = LocalDate.now().minusDays(10);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the picked date", () -> day.toString().equals(((TextView) main.findViewById(R.id.dateFromValueView)).getText().toString()));
        main.findViewById(R.id.acceptButton).performClick();

        int expected = 0;
        for (JsonNode contact : serverGet("contacts?perPage=1000")) {
            if (!LocalDate.parse(contact.get("createdOn").asText().substring(0, 10)).isBefore(day)) {
                expected++;
            }
        }
        String total = "/" + expected;
        await("the filtered list", () -> counter.isShown() && counter.getText().toString().endsWith(total));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.contactsFilterChips)).getChildCount());

        // A rule that takes no value is accepted with a null value and still becomes a chip.
        removeOnlyChip(main);
        main.findViewById(R.id.contactsFilter).performClick();
        tapStepItem(main, "Custom field");
        tapStepItem(main, "plan");
        tapStepItem(main, "Assigned");
        await("the value step", () -> main.findViewById(R.id.acceptButton) != null && main.findViewById(R.id.acceptButton).isEnabled());
        main.findViewById(R.id.acceptButton).performClick();
        awaitCustomFieldCount(main, "plan", value -> !value.isEmpty());

        // "Does not end with" keeps the contacts whose field doesn't end with the text, not those that do.
        removeOnlyChip(main);
        main.findViewById(R.id.contactsFilter).performClick();
        tapStepItem(main, "Custom field");
        tapStepItem(main, "city");
        tapStepItem(main, "Does not end with");
        await("the value step", () -> main.findViewById(R.id.valueView) != null);
        ((EditText) main.findViewById(R.id.valueView)).setText("n");
        main.findViewById(R.id.acceptButton).performClick();
        awaitCustomFieldCount(main, "city", value -> !value.toLowerCase().endsWith("n"));
    }

    private static void removeOnlyChip(MainActivity_ main) {
        ((ViewGroup) main.findViewById(R.id.contactsFilterChips)).getChildAt(0).findViewById(R.id.chips_close).performClick();
        await("no chip", () -> ((ViewGroup) main.findViewById(R.id.contactsFilterChips)).getChildCount() == 0);
    }

    /** Waits for one chip and a counter total of the server's contacts whose value of the field ("" if none) passes keeps. */
    private static void awaitCustomFieldCount(MainActivity_ main, String field, Predicate<String> keeps) throws Exception {
        String fieldId = null;
        for (JsonNode customField : serverGet("custom-fields")) {
            if (field.equals(customField.get("name").asText())) {
                fieldId = customField.get("customFieldId").asText();
            }
        }
        int expected = 0;
        for (JsonNode contact : serverGet("contacts?perPage=1000")) {
            String value = "";
            for (JsonNode values : contact.path("customFieldValues")) {
                if (values.path("customFieldId").asText().equals(fieldId) && values.path("values").size() > 0) {
                    value = values.path("values").get(0).asText();
                }
            }
            expected += keeps.test(value) ? 1 : 0;
        }
        String total = "/" + expected;
        await(field + " filtered to " + total, () -> ((ViewGroup) main.findViewById(R.id.contactsFilterChips)).getChildCount() == 1
                && main.findViewById(R.id.counterView).isShown()
                && ((TextView) main.findViewById(R.id.counterView)).getText().toString().endsWith(total));
    }

    /** Taps the entry of the open step's list (the one list shown), scrolling the list to it first. */
    private static void tapStepItem(MainActivity_ main, String text) {
        View screen = main.getWindow().getDecorView();
        await("the step list", () -> shownList(screen) != null);
        RecyclerView list = shownList(screen);
        for (int i = 0; find(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        find(list, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView shownList(View root) {
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter().getItemCount() > 0) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
