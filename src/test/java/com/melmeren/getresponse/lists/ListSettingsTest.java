package com.melmeren.getresponse.lists;

import android.widget.CompoundButton;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Job 33: tapping a list opens its settings; the "show the address in messages" switch saves at
 * once, and the stored postal address is kept.
 */
public class ListSettingsTest extends ListsSteps {

    @Test
    public void postalSwitchSavesAndKeepsTheAddress() throws Exception {
        MainActivity_ main = manageLists();
        listRow(main, "product_updates").performClick();

        await("the list's settings", () -> main.findViewById(R.id.camp_show_in_message) != null
                && ((CompoundButton) main.findViewById(R.id.camp_show_in_message)).isChecked());
        main.findViewById(R.id.camp_show_in_message).performClick();

        awaitServer("the switch", "campaigns/D0kH8", c -> !c.path("postal").path("addPostalToMessages").asBoolean(true));
        JsonNode postal = call("GET", "campaigns/D0kH8", null).path("postal");
        assertEquals("Main Street 1", postal.path("street").asText());
        assertEquals("Warsaw", postal.path("city").asText());
    }
}
