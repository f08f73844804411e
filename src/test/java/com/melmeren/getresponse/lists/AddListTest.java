/*
 * Opens Lists through ListsSteps, taps the add button, and checks the name-length rule through the
 * add button's enabled state before submitting a valid name. Success is judged on two sides. The
 * screen must return to CampaignsFragment with the new row present, and the server must hold a
 * list of that name whose email and webform opt-in types are both single.
 */
package com.melmeren.getresponse.lists;

import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.ui.campaigns.CampaignsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The add button in Lists takes a name of 3 to 64 characters and the server stores the list. */
public class AddListTest extends ListsSteps {

    @Test
    public void newListIsStoredAndListed() throws Exception {
        MainActivity_ main = manageLists();
        main.findViewById(R.id.fabAdd).performClick();
        await("the add screen", () -> main.findViewById(R.id.campaign_name) != null);

        EditText name = main.findViewById(R.id.campaign_name);
        // Two characters is below the three-character minimum, so the add button must stay
        // disabled.
        name.setText("ab");
        assertFalse(main.findViewById(R.id.add_campaign_button).isEnabled());
        name.setText("spring_sale");
        main.findViewById(R.id.add_campaign_button).performClick();

        await("back to the lists", () -> current(main) instanceof CampaignsFragment
                && find(main.findViewById(R.id.listItems), "spring_sale") != null);
        JsonNode stored = call("GET", "campaigns?query[name]=spring_sale", null).get(0);
        assertEquals("spring_sale", stored.path("name").asText());
        assertEquals("single", stored.path("optinTypes").path("email").asText());
        assertEquals("single", stored.path("optinTypes").path("webform").asText());
    }
}
