package com.melmeren.getresponse.lists;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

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

    /** The screen shown in the main activity's container. */
    protected static Fragment current(MainActivity_ main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row of the list with this name in the shown list screen. */
    protected static View listRow(MainActivity_ main, String name) {
        return rowOf(find(main.findViewById(R.id.listItems), name));
    }
}
