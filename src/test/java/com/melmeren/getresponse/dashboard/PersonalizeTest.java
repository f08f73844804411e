package com.melmeren.getresponse.dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Personalize card opens the dashboard manager, whose rows and icons show; a card taken
 * out and put back moves to the end, and the dashboard keeps that order.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** The manager's row with this name, scrolled to. */
    static View row(MainActivity_ main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount() && find(list, name) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rowOf(find(list, name));
    }

    /** Taps the plus or minus of the manager's row with this name, scrolling to it first. */
    static void toggle(MainActivity_ main, String name) {
        row(main, name).findViewById(R.id.add_or_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour of the first opaque pixel a view draws; fails when it draws none. */
    static int colour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int i = 0; i < bitmap.getWidth() * bitmap.getHeight(); i++) {
            if (Color.alpha(bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth())) == 255) {
                return bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth());
            }
        }
        throw new AssertionError("nothing shows");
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
        // Rows of normal height; remove and add icons that show, in colours apart; a Done tick that stands out on the toolbar.
        View active = row(main, "Last message");
        assertTrue(active.getHeight() <= 64 * main.getResources().getDisplayMetrics().density);
        int remove = colour(active.findViewById(R.id.add_or_remove));
        assertNotEquals(remove, colour(row(main, main.getString(R.string.account_activity)).findViewById(R.id.add_or_remove)));
        int tick = colour(main.findViewById(R.id.menu_done));
        int bar = main.getResources().getColor(R.color.actionbar_color);
        assertTrue(Math.abs(Color.red(tick) - Color.red(bar)) + Math.abs(Color.green(tick) - Color.green(bar)) + Math.abs(Color.blue(tick) - Color.blue(bar)) > 200);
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
        // The Personalize card is gone (once the list's remove animation ends); the toolbar's icon opens the manager from now on.
        await("the Personalize card gone", () -> find(main.findViewById(R.id.dashboard_recyclerview), main.getString(R.string.personalize_dashboard_card)) == null);
    }
}
