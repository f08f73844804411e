package com.melmeren.getresponse.contacts;

import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The drawer's "Lists" opens the contacts summary with the counts the server computes. */
public class ContactsSummaryTest extends AppTestBase {

    @Test
    public void summaryShowsSubscribedAndUnsubscribedCounts() throws Exception {
        MainActivity_ main = signedIn();
        openFromDrawer(main, "Lists");

        TextView subscribed = main.findViewById(R.id.contacts_plot_subscribed_value);
        TextView unsubscribed = main.findViewById(R.id.contacts_plot_unsubscribed_value);
        await("the counts", () -> subscribed != null && subscribed.getText().length() > 0 && unsubscribed.getText().length() > 0);
        // The seed's contacts and removals made in the last 30 days (today not counted): 15 and 5.
        assertEquals("15", subscribed.getText().toString());
        assertEquals("5", unsubscribed.getText().toString());
        assertEquals("10", ((TextView) main.findViewById(R.id.contacts_plot_balance_value)).getText().toString());
        await("the country list", () -> find(main.findViewById(R.id.contacts_country_list), "Poland") != null);
    }
}
