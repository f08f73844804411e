package com.melmeren.getresponse.contacts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * The summary's subscribed and unsubscribed panels open the method and reason breakdowns,
 * and its map opens the locations page, whose map fills the countries the server counts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BreakdownsTest extends AppTestBase {

    @Test
    public void breakdownsAndMapShowTheSummaryPeriod() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.list);
        TextView subscribed = main.findViewById(R.id.contacts_plot_subscribed_value);
        await("the counts", () -> subscribed != null && subscribed.getText().length() > 0);

        // The summary shows the last 30 days (15 subscribed, 5 unsubscribed); each page opens on that period.
        main.findViewById(R.id.contacts_plot_subscribed_stats).performClick();
        await("the subscribe methods", () -> rowValue(currentPage(main), "Web form") != null);
        assertEquals("15", pieTotal(currentPage(main)));
        assertEquals("2", rowValue(currentPage(main), "Web form"));
        main.onBackPressed();

        await("the summary", () -> main.findViewById(R.id.contacts_plot_unsubscribed_stats) != null);
        main.findViewById(R.id.contacts_plot_unsubscribed_stats).performClick();
        await("the unsubscribe reasons", () -> rowValue(currentPage(main), "Unsubscribed") != null);
        assertEquals("5", pieTotal(currentPage(main)));
        assertEquals("2", rowValue(currentPage(main), "Unsubscribed"));
        main.onBackPressed();

        await("the summary's map", () -> main.findViewById(R.id.contacts_world_map_container) != null
                && main.findViewById(R.id.contacts_world_map_container).isShown());
        main.findViewById(R.id.contacts_world_map_container).performClick();
        await("the locations", () -> find(currentPage(main), "Poland") != null);
        assertEquals("3", rowValue(currentPage(main), "Poland"));

        // Poland, the most counted country, is filled in full colour inside its outline.
        View map = currentPage(main).findViewById(R.id.world_map);
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        int x = map.getPaddingLeft() + 5330 * (map.getWidth() - map.getPaddingLeft() - map.getPaddingRight()) / 9635;
        int y = map.getPaddingTop() + 1170 * (map.getHeight() - map.getPaddingTop() - map.getPaddingBottom()) / 5500;
        assertEquals(ContextCompat.getColor(main, R.color.blue), bitmap.getPixel(x, y));
    }

    /** The page the stats pager shows. */
    private static View currentPage(MainActivity_ main) {
        // Screens under the top one stay in the container, hidden, so the shown pager is the one.
        ViewPager pager = (ViewPager) shown(main.getWindow().getDecorView(), R.id.stats_pager);
        if (pager == null) {
            return new View(main);
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return new View(main);
    }

    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The total in the middle of the page's pie chart. */
    private static String pieTotal(View page) {
        ViewGroup chart = page.findViewById(R.id.page_stats_pie_chart);
        return ((TextView) chart.getChildAt(0)).getText().toString();
    }

    /** The value beside the breakdown row with this name, or null. */
    private static String rowValue(View page, String name) {
        TextView label = find(page, name);
        return label == null ? null
                : ((TextView) ((View) label.getParent()).findViewById(R.id.item_contacts_subscribe_page_stats_value)).getText().toString();
    }
}
