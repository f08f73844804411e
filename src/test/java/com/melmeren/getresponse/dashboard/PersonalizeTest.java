package com.melmeren.getresponse.dashboard;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.models.dashboard.DashboardItem;
import com.melmeren.getresponse.models.lists.DashboardPriorityList;
import com.melmeren.getresponse.utils.PersistUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the Personalize card opens the dashboard manager; a card taken out and put back moves to the end, and the dashboard keeps that order. */
public class PersonalizeTest extends AppTestBase {

    /** The ids of the cards the dashboard shows, in order (cards without an id, like Personalize, left out). */
    static List<String> cards(MainActivity_ main) {
        List<String> ids = new ArrayList<>();
        for (CustomViewAdapter.Item<?, ?> item : ((CustomViewAdapter) ((RecyclerView) main.findViewById(R.id.dashboard_recyclerview)).getAdapter()).getItems()) {
            // A card without an id reports its view class name instead.
            if (item instanceof DashboardItem && !((DashboardItem<?, ?>) item).getItemId().contains(".")) {
                ids.add(((DashboardItem<?, ?>) item).getItemId());
            }
        }
        return ids;
    }

    /** Taps the plus or minus of the manager's row with this name, scrolling to it first. */
    static void toggle(MainActivity_ main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount() && find(list, name) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        rowOf(find(list, name)).findViewById(R.id.add_or_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void takenOutAndPutBackCardMovesToTheEnd() throws Exception {
        // No browser here offers custom tabs.
        shadowOf(app()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        MainActivity_ main = signedIn();
        awaitText(main, "Weekly tips #13");
        List<String> before = cards(main);
        assertEquals("LAST_MESSAGE", before.get(0));

        awaitText(main, main.getString(R.string.personalize_dashboard_card)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitText(main, "Personalize dashboard");
        toggle(main, "Last message");
        toggle(main, "Last message");
        shadowOf(main).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>(before.subList(1, before.size()));
        expected.add("LAST_MESSAGE");
        await("the dashboard in the new order", () -> main.findViewById(R.id.dashboard_recyclerview) != null && cards(main).equals(expected));
        // The order is stored for the next start.
        DashboardPriorityList stored = PersistUtils.get(app(), DashboardPriorityList.class);
        assertEquals("LAST_MESSAGE", stored.get(stored.size() - 1));
        // The Personalize card is gone; the toolbar's icon opens the manager from now on.
        assertNull(find(main.findViewById(R.id.dashboard_recyclerview), main.getString(R.string.personalize_dashboard_card)));
    }
}
