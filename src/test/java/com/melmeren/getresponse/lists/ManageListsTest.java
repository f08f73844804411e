/*
 * Opens Lists and compares the product_updates row's count with the number of contacts the server
 * returns for campaign D0kH8, asked for with a page size of 1000. It then creates a list directly
 * on the server and calls the SwipeRefreshLayout's listener, read by reflection from its private
 * mListener field, to trigger the refresh a pull would. Finally it waits for the new row to
 * appear.
 */
package com.melmeren.getresponse.lists;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.ui.campaigns.CampaignsFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contacts dropdown's "Lists" shows the server's lists with their contact counts, and
 * pulling down fetches lists made elsewhere.
 */
public class ManageListsTest extends ListsSteps {

    @Test
    public void listsShowContactCountsAndRefresh() throws Exception {
        MainActivity_ main = manageLists();
        assertTrue(current(main) instanceof CampaignsFragment);
        // The row writes the count followed by contacts, so 3 stored contacts must show as 3
        // contacts.
        int held = call("GET", "contacts?query[campaignId]=D0kH8&perPage=1000", null).size();
        assertEquals(held + " contacts",
                ((TextView) listRow(main, "product_updates").findViewById(R.id.contactsCountView)).getText().toString());

        call("POST", "campaigns", "{\"name\":\"made_on_the_web\"}");
        SwipeRefreshLayout pull = main.findViewById(R.id.pullDownRefreshView);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        await("the new list", () -> find(main.findViewById(R.id.listItems), "made_on_the_web") != null);
    }
}
