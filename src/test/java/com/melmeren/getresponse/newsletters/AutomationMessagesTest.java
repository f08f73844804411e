package com.melmeren.getresponse.newsletters;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The automation dropdown leads from the workflows to the automation messages, which the
 * demo user (granted write/automation) sees.
 */
public class AutomationMessagesTest extends AppTestBase {

    @Test
    public void workflowsDropdownListsAutomationMessages() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.automation);
        awaitText(main, main.getString(R.string.automation_workflows)).performClick();
        tapPopupItem(main.getString(R.string.automation_messages));

        awaitText(main, "journey_welcome");
    }
}
