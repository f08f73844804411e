package com.melmeren.getresponse.debug;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.fragments.debug.DebugFragment_;

import static org.robolectric.Shadows.shadowOf;

/** Opens the debug screen from the drawer menu, whose last entry it is. */
public abstract class DebugSteps extends AppTestBase {

    protected static void openDebugScreen(MainActivity_ main) {
        View drawer = main.findViewById(R.id.navigation_drawer);
        drawer.setVisibility(View.VISIBLE);
        // The menu fragment's list takes the fragment's id.
        RecyclerView menu = drawer instanceof RecyclerView ? (RecyclerView) drawer : drawer.findViewById(R.id.menuView);
        await("the menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        openFromMenu(main, R.string.debug);
        await("the debug screen", () -> main.findFragmentByTag(DebugFragment_.class) != null && main.findViewById(R.id.debugServerUrl) != null);
    }
}
