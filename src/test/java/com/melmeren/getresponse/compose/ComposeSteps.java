package com.melmeren.getresponse.compose;

import android.app.Activity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;


/** Steps the wizard tests share. */
class ComposeSteps extends AppTestBase {

    /** Fills step 1 and types the content in step 2, returning the content editor. */
    static EditText headerAndContent(Activity main, String name, String subject, String content) {
        await("step 1", () -> main.findViewById(R.id.compose_email_subject) != null);
        ((EditText) main.findViewById(R.id.compose_email_name)).setText(name);
        ((EditText) main.findViewById(R.id.compose_email_subject)).setText(subject);
        tapNext(main);

        await("step 2", () -> main.findViewById(R.id.compose_email_message) != null);
        EditText message = main.findViewById(R.id.compose_email_message);
        message.setText(content);
        return message;
    }

    /** Leaves step 2 and picks all lists in step 3, reaching the summary. */
    static void allLists(Activity main) {
        tapNext(main);
        awaitText(main, main.getString(R.string.select_all_messages)).performClick();
        tapNext(main);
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
