/*
 * Runs one session across the forms and newsletters screens to show that sort, list and filter
 * choices change what each screen lists and survive a switch of screens. On forms it sorts Z to A,
 * then in the lists sheet clears every list and selects one, which cuts the forms to a single row
 * and shows the lists-filter mark. On newsletters that mark is absent, and the delivered filter
 * leaves one row. Going back to forms must still show the single filtered row with its mark.
 */
package com.melmeren.getresponse.lists;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.ui.campaignsSelect.CampaignsSelectFragment;
import com.melmeren.getresponse.ui.forms.FormsFragment;
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sort sheet, the lists sheet and the filter sheet change what a list screen shows, and
 * each list screen keeps its own choices.
 */
public class ListSheetsTest extends ListsSteps {

    @Test
    public void sheetsChangeTheListAndEachListKeepsItsOwn() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenuScrolled(main, R.string.forms);
        // Before any sort the first row is draft_quiz; the Z to A sort is confirmed by
        // popup_discount moving to the top.
        await("the forms", () -> current(main) instanceof FormsFragment && find(shown(main).findViewById(R.id.listItems), "footer_signup") != null);
        assertEquals("draft_quiz", firstRow(main));

        shown(main).findViewById(R.id.sortByView).performClick();
        tapInSheet(main.getString(R.string.name_z_a));
        await("sorted Z to A", () -> "popup_discount".equals(firstRow(main)));

        shown(main).findViewById(R.id.listsFilterView).performClick();
        await("the lists sheet", () -> current(main) instanceof CampaignsSelectFragment
                && find(shown(main).findViewById(R.id.listItems), "newsletter_main") != null);
        // Tapping the all-lists row deselects every list, which must disable apply; only picking
        // newsletter_main enables it again.
        rowOf(find(shown(main).findViewById(R.id.listItems), main.getString(R.string.all_campaigns))).performClick();
        await("nothing selected", () -> !shown(main).findViewById(R.id.applyButton).isEnabled());
        rowOf(find(shown(main).findViewById(R.id.listItems), "newsletter_main")).performClick();
        await("one selected", () -> shown(main).findViewById(R.id.applyButton).isEnabled());
        shown(main).findViewById(R.id.applyButton).performClick();
        await("the list's forms only", () -> current(main) instanceof FormsFragment
                && ((RecyclerView) shown(main).findViewById(R.id.listItems)).getAdapter().getItemCount() == 1);
        assertEquals("footer_signup", firstRow(main));
        assertTrue(shown(main).findViewById(R.id.listsFilersEnabled).isShown());

        openFromMenuScrolled(main, R.string.email_marketing);
        await("the newsletters", () -> current(main) instanceof NewslettersFragment && firstRow(main) != null);
        // The lists-filter mark belongs to each screen, so newsletters shows none even though
        // forms was filtered.
        assertFalse(shown(main).findViewById(R.id.listsFilersEnabled).isShown());
        shown(main).findViewById(R.id.filterView).performClick();
        // The filter sheet is a dialog, so it is taken from ShadowDialog and searched through its
        // window's decor view instead of the activity's views.
        Dialog sheet = ShadowDialog.getLatestDialog();
        await("the filter sheet", () -> find(sheet.getWindow().getDecorView(), main.getString(R.string.delivered)) != null);
        find(sheet.getWindow().getDecorView(), main.getString(R.string.delivered)).performClick();
        sheet.findViewById(R.id.showButton).performClick();
        await("the scheduled newsletter only", () -> "summer_preview".equals(firstRow(main))
                && ((RecyclerView) shown(main).findViewById(R.id.listItems)).getAdapter().getItemCount() == 1);
        assertTrue(shown(main).findViewById(R.id.filersEnabled).isShown());

        openFromMenuScrolled(main, R.string.forms);
        await("the forms as left", () -> current(main) instanceof FormsFragment && "footer_signup".equals(firstRow(main)));
        assertEquals(1, ((RecyclerView) shown(main).findViewById(R.id.listItems)).getAdapter().getItemCount());
        assertTrue(shown(main).findViewById(R.id.listsFilersEnabled).isShown());
    }

    /** The shown screen's view. */
    private static View shown(MainActivity_ main) {
        // Returns null while the container holds no fragment, so callers inside await see null
        // rather than throwing.
        return current(main) == null ? null : current(main).getView();
    }

    private static String firstRow(MainActivity_ main) {
        RecyclerView list = shown(main) == null ? null : shown(main).findViewById(R.id.listItems);
        // Null when the list is missing or has no laid-out rows yet, which lets await keep
        // polling; otherwise the text of row1View in the first child.
        if (list == null || list.getChildCount() == 0) {
            return null;
        }
        View name = list.getChildAt(0).findViewById(R.id.row1View);
        return name == null ? null : ((TextView) name).getText().toString();
    }

    private static void tapInSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Searches only the latest dialog, so it must be called right after the control that opens
        // the sheet; the tap goes to the row holding the text.
        await("the sheet entry " + text, () -> find(sheet.getWindow().getDecorView(), text) != null);
        rowOf(find(sheet.getWindow().getDecorView(), text)).performClick();
    }
}
