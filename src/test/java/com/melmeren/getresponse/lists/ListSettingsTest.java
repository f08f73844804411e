/*
 * Opens a list's settings from Lists and drives its show-address-in-messages switch, checking each
 * change against campaign D0kH8 on the server. Turning the switch off must leave the stored street
 * and city unchanged. After it is turned back on, the address screen must show the stored country,
 * then save the typed city and state through the done menu item while the flag stays on. Each
 * server check goes through awaitServer, which polls the campaign until its predicate holds.
 */
package com.melmeren.getresponse.lists;

import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping a list opens its settings; the "show the address in messages" switch saves at
 * once, and the stored postal address is kept; the address screen saves what was typed.
 */
public class ListSettingsTest extends ListsSteps {

    @Test
    public void postalSwitchSavesAndKeepsTheAddress() throws Exception {
        MainActivity_ main = manageLists();
        listRow(main, "product_updates").performClick();

        await("the list's settings", () -> main.findViewById(R.id.camp_show_in_message) != null
                && ((CompoundButton) main.findViewById(R.id.camp_show_in_message)).isChecked());
        main.findViewById(R.id.camp_show_in_message).performClick();

        // asBoolean(true) treats a missing flag as on, so the wait ends only once the server holds
        // an explicit false.
        awaitServer("the switch", "campaigns/D0kH8", c -> !c.path("postal").path("addPostalToMessages").asBoolean(true));
        JsonNode postal = call("GET", "campaigns/D0kH8", null).path("postal");
        assertEquals("Main Street 1", postal.path("street").asText());
        assertEquals("Warsaw", postal.path("city").asText());

        // The address screen shows the stored country and saves what was typed, keeping the flag.
        main.findViewById(R.id.camp_show_in_message).performClick();
        awaitServer("the switch back on", "campaigns/D0kH8", c -> c.path("postal").path("addPostalToMessages").asBoolean());
        await("the address", () -> main.findViewById(R.id.camp_address) != null && main.findViewById(R.id.camp_address).isClickable());
        main.findViewById(R.id.camp_address).performClick();
        await("the address screen", () -> main.findViewById(R.id.camp_address_country) != null);
        assertEquals("Poland", ((Spinner) main.findViewById(R.id.camp_address_country)).getSelectedItem());
        ((TextView) main.findViewById(R.id.camp_address_city)).setText("Krakow");
        ((TextView) main.findViewById(R.id.camp_address_state)).setText("Lesser Poland");
        // clickMenuItem fires the activity's done item directly, without opening the options menu.
        shadowOf(main).clickMenuItem(R.id.menu_done);
        // The new city signals that the save arrived; the country, state and flag are then read
        // from the same stored postal object.
        awaitServer("the address", "campaigns/D0kH8", c -> c.path("postal").path("city").asText().equals("Krakow"));
        postal = call("GET", "campaigns/D0kH8", null).path("postal");
        assertEquals("Poland", postal.path("country").asText());
        assertEquals("Lesser Poland", postal.path("state").asText());
        assertTrue(postal.path("addPostalToMessages").asBoolean());
    }
}
