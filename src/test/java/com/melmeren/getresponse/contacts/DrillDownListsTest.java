/*
 * Follows two figures through to contact lists. A dashboard text is climbed up to its
 * LastMessageView card, whose click opens the newsletter's statistics, and the opened figure then
 * lists exactly three openers. The summary's subscribed panel opens a list whose counter total
 * must match the subscribed count the summary shows.
 */
package com.melmeren.getresponse.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.fragments.dashboards.items.LastMessageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A newsletter's "opened" figure lists the contacts who opened it, and the summary's
 * "Subscribed" panel lists the contacts subscribed in its period.
 */
public class DrillDownListsTest extends AppTestBase {

    @Test
    public void openedAndSubscribedListsShowTheMatchingContacts() throws Exception {
        MainActivity_ main = signedIn();
        View card = awaitText(main, "Weekly tips #13");
        // The found view is a text inside the card, so parents are walked up to the card view that
        // takes the click.
        while (!(card instanceof LastMessageView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The wait needs the sent figure filled in, not just present, so the statistics have
        // loaded before opened is tapped.
        await("the newsletter's statistics", () -> main.findViewById(R.id.opened) != null && main.findViewById(R.id.opened).isShown()
                && ((TextView) main.findViewById(R.id.stats_full_sent)).getText().length() > 0);
        main.findViewById(R.id.opened).performClick();

        // The seed's opens of "Weekly tips #13" come from three contacts.
        await("the openers", () -> list(main) != null && find(list(main), "tom.smith5@mail.example") != null);
        assertNotNull(find(list(main), "marco.taylor25@mail.example"));
        assertNotNull(find(list(main), "felix.wilson29@mail.example"));
        assertEquals(3, list(main).getAdapter().getItemCount());

        openFromDrawer(main, "Lists");
        TextView subscribed = main.findViewById(R.id.contacts_plot_subscribed_value);
        await("the counts", () -> subscribed != null && subscribed.getText().length() > 0);
        main.findViewById(R.id.contacts_plot_subscribed).performClick();
        // The counter reads position slash total, so a summary figure of 15 means the counter must
        // end with "/15".
        await("the subscribed list", () -> list(main) != null && main.findViewById(R.id.counterView).isShown()
                && ((TextView) main.findViewById(R.id.counterView)).getText().toString().endsWith("/" + subscribed.getText()));
    }

    /**
     * Returns null while no contacts list is in the view tree, and the waits treat that as not yet
     * loaded.
     */
    private static RecyclerView list(MainActivity_ main) {
        return main.findViewById(R.id.contactsList);
    }
}
