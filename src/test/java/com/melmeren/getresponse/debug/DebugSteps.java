package com.melmeren.getresponse.debug;



import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.fragments.debug.DebugFragment_;


/** Opens the debug screen from the drawer menu, whose last entry it is. */
public abstract class DebugSteps extends AppTestBase {

    protected static void openDebugScreen(MainActivity_ main) {
        scrollMenuDown(main);
        openFromMenu(main, R.string.debug);
        await("the debug screen", () -> main.findFragmentByTag(DebugFragment_.class) != null && main.findViewById(R.id.debugServerUrl) != null);
    }
}
