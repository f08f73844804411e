package com.melmeren.getresponse.dashboard;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's search icon opens the global search; contacts come from the server's
 * search, other kinds from the loaded lists, grouped; a searched text is kept in the history, and
 * "see all" opens the list filtered.
 */
public class GlobalSearchTest extends AppTestBase {

    /** The "see all" link of the result group with this title. */
    static View seeAll(MainActivity_ main, String group) {
        return ((View) awaitText(main, group).getParent()).findViewById(R.id.see_all_matches);
    }

    @Test
    public void groupedHitsHistoryAndSeeAll() throws Exception {
        // No browser here offers custom tabs.
        shadowOf(app()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        MainActivity_ main = signedIn();
        awaitText(main, "Weekly tips #13");
        shadowOf(main).clickMenuItem(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) firstOf(main.getWindow().getDecorView(), SearchView.class);

        search.setQuery("nowak", false);
        awaitText(main, "Anna Nowak");
        awaitText(main, "Zoe Nowak");
        await("the contacts total", () -> "See all (2)".equals(String.valueOf(((TextView) seeAll(main, "Contacts")).getText())));

        search.setQuery("tips", true);
        awaitText(main, "weekly_tips_13");
        awaitText(main, "getting_started_tips");

        // An empty field shows the history; its entry searches again.
        search.setQuery("", false);
        awaitText(main, "tips").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        seeAll(main, "Newsletters").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        awaitText(main, "weekly_tips_12");
        assertEquals("tips", ((EditText) firstOf(main.findViewById(R.id.container), EditText.class)).getText().toString());
        assertNotNull(find(main.findViewById(R.id.container), "weekly_tips_13"));
        assertNull(find(main.findViewById(R.id.container), "spring_sale"));
    }
}
