package com.melmeren.getresponse.autoresponders;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;

import static org.robolectric.Shadows.shadowOf;

/** Steps through the autoresponder wizard, whose screens replace one another in the main activity. */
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

    /** Taps the wizard's "next" arrow in the toolbar once it is enabled. */
    static void tapNext(Activity activity) {
        String next = activity.getString(R.string.next_messages);
        View[] arrow = new View[1];
        await("the next arrow", () -> (arrow[0] = arrow(activity.getWindow().getDecorView(), next)) != null && arrow[0].isEnabled());
        arrow[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View arrow(View view, String description) {
        if (view instanceof ImageView && view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = arrow(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
