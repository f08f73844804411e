package com.melmeren.getresponse.autoresponders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.AppTestBase;

/** Finds views in the autoresponder screens, which replace one another in the main activity. */
abstract class AutorespondersSteps extends AppTestBase {

    /** Waits for the shown view with this id (hidden screens keep their views) and returns it. */
    static <T extends View> T shown(Activity activity, int id) {
        View[] found = new View[1];
        await("the view " + activity.getResources().getResourceEntryName(id),
                () -> (found[0] = shown(activity.getWindow().getDecorView(), id)) != null);
        @SuppressWarnings("unchecked") T view = (T) found[0];
        return view;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
