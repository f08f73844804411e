package com.melmeren.getresponse.compose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;

import static org.junit.Assert.assertNotNull;

/** Steps the wizard tests share. */
class ComposeSteps extends AppTestBase {

    /** Fills step 1 and types the content in step 2, returning the content editor. */
    static EditText headerAndContent(Activity main, String name, String subject, String content) {
        await("step 1", () -> main.findViewById(R.id.compose_email_subject) != null);
        ((EditText) main.findViewById(R.id.compose_email_name)).setText(name);
        ((EditText) main.findViewById(R.id.compose_email_subject)).setText(subject);
        next(main);

        await("step 2", () -> main.findViewById(R.id.compose_email_message) != null);
        EditText message = main.findViewById(R.id.compose_email_message);
        message.setText(content);
        return message;
    }

    /** Leaves step 2 and picks all lists in step 3, reaching the summary. */
    static void allLists(Activity main) {
        next(main);
        awaitText(main, main.getString(R.string.select_all_messages)).performClick();
        next(main);
    }

    /** Taps the wizard's "next" arrow in the toolbar once it is enabled. */
    static void next(Activity activity) {
        String next = activity.getString(R.string.next_messages);
        View[] arrow = new View[1];
        await("the enabled next arrow", () -> (arrow[0] = arrow(activity.getWindow().getDecorView(), next)) != null
                && arrow[0].isEnabled());
        arrow[0].performClick();
    }

    /** The wizard's "next" arrow in the toolbar, once it is shown. */
    static View nextArrow(Activity activity) {
        String next = activity.getString(R.string.next_messages);
        View[] arrow = new View[1];
        await("the next arrow", () -> (arrow[0] = arrow(activity.getWindow().getDecorView(), next)) != null);
        return arrow[0];
    }

    private static View arrow(View view, String description) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ImageView && description.contentEquals(String.valueOf(view.getContentDescription()))) {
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

    /** The server's newsletter with this name, or null. */
    static JsonNode newsletterNamed(String name) throws Exception {
        for (JsonNode newsletter : call("GET", "newsletters?query[name]=" + name, null)) {
            if (newsletter.get("name").asText().equals(name)) {
                return newsletter;
            }
        }
        return null;
    }
}
