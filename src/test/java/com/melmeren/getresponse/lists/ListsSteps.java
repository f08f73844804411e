package com.melmeren.getresponse.lists;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import static org.robolectric.Shadows.shadowOf;

/** Steps the lists tests share. */
public abstract class ListsSteps extends AppTestBase {

    /** The signed-in demo user opens "Lists" from the contacts summary's title dropdown. */
    protected static MainActivity_ manageLists() throws Exception {
        MainActivity_ main = signedIn();
        openFromDrawer(main, "Lists");
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Lists");
        await("the lists", () -> find(main.findViewById(R.id.listItems), "product_updates") != null);
        return main;
    }

    /** Scrolls the drawer menu to the entry with this text, then taps it. */
    protected static void openFromMenuScrolled(MainActivity_ main, int textRes) {
        View menu = main.findViewById(R.id.navigation_drawer);
        menu.setVisibility(View.VISIBLE);
        RecyclerView entries = (RecyclerView) firstOf(menu, RecyclerView.class);
        await("the menu", () -> entries.getAdapter() != null && entries.getAdapter().getItemCount() > 0);
        String text = main.getString(textRes);
        for (int i = 0; !holds(entries, text) && i < entries.getAdapter().getItemCount(); i++) {
            entries.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        openFromMenu(main, textRes);
    }

    /** Whether a TextView under root has this text, shown or not (the closed drawer is not). */
    private static boolean holds(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (holds(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The screen shown in the main activity's container. */
    protected static Fragment current(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the list with this name in the shown list screen. */
    protected static View listRow(MainActivity_ main, String name) {
        return rowOf(find(main.findViewById(R.id.listItems), name));
    }
}
