/*
 * Submits the name product_updates, which the server already holds, on the add-list screen and
 * waits for an error on the name field's TextInputLayout. The error must be the app's name-taken
 * string, and AddCampaignFragment must still be current, so a refused name does not lead back to
 * the lists.
 */
package com.melmeren.getresponse.lists;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.fragments.campaigns.AddCampaignFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A name the server already holds (code 1008) is reported under the name field. */
public class ListNameTakenTest extends ListsSteps {

    @Test
    public void takenNameIsReported() throws Exception {
        MainActivity_ main = manageLists();
        main.findViewById(R.id.fabAdd).performClick();
        await("the add screen", () -> main.findViewById(R.id.campaign_name) != null);

        ((EditText) main.findViewById(R.id.campaign_name)).setText("product_updates");
        main.findViewById(R.id.add_campaign_button).performClick();

        TextInputLayout field = main.findViewById(R.id.name_container);
        await("the error", () -> field.getError() != null);
        assertEquals(main.getString(R.string.campaign_name_already_taken), field.getError().toString());
        assertTrue(current(main) instanceof AddCampaignFragment);
    }
}
