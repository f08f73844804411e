/*
 * Reaches the split tests from the newsletters dropdown and waits for subject_test_spring as a
 * sign the list loaded. It then taps content_test_june's row and waits for the subject_ string
 * filled with June picks for you.
 */
package com.melmeren.getresponse.newsletters;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The newsletters dropdown leads to the split tests; a tap opens one with its variants.
 */
public class SplitTestsTest extends AppTestBase {

    @Test
    public void dropdownListsSplitTestsAndOpensOneWithItsVariants() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, main.getString(R.string.newsletters)).performClick();
        tapPopupItem(main.getString(R.string.split_tests));

        awaitText(main, "subject_test_spring");
        rowOf(awaitText(main, "content_test_june")).performClick();
        awaitText(main, main.getString(R.string.subject_, "June picks for you"));
    }
}
