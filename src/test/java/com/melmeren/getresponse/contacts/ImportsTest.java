package com.melmeren.getresponse.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The summary's "Imports" entry lists the server's imports; a finished one opens its details with their figures. */
public class ImportsTest extends AppTestBase {

    @Test
    public void importHistoryOpensDetails() throws Exception {
        MainActivity_ main = signedIn();
        openFromDrawer(main, "Lists");
        pickFromDropdown(main.getWindow().getDecorView(), "Contacts summary", "Imports");

        View container = main.findViewById(R.id.container);
        await("the import list", () -> find(container, "Uploaded: 55") != null);
        assertEquals("1/" + serverGet("imports").size(), ((TextView) main.findViewById(R.id.counterView)).getText().toString());
        // Only a finished import opens; the seed's one is the oldest, last in the list.
        ((RecyclerView) main.findViewById(R.id.listItems)).scrollToPosition(2);
        await("the finished import", () -> find(container, "Uploaded: 120") != null);
        ((View) find(container, "Uploaded: 120").getParent()).performClick();

        await("the import's details", () -> main.findViewById(R.id.statsCountValue) != null);
        assertEquals("120", ((TextView) main.findViewById(R.id.statsCountValue)).getText().toString());
        // The sections' rows: approved (new 106 of 120) and rejected (2 syntax errors).
        RecyclerView sections = main.findViewById(R.id.recyclerView);
        sections.scrollToPosition(2);
        assertEquals("106", countOf(sections, "New"));
        sections.scrollToPosition(3);
        assertEquals("2", countOf(sections, "Syntax errors"));
    }

    private static String countOf(View root, String title) {
        await(title, () -> find(root, title) != null);
        return ((TextView) ((View) find(root, title).getParent()).findViewById(R.id.rowCount)).getText().toString();
    }
}
