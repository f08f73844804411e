package com.melmeren.getresponse.marketing;

import android.os.Looper;
import android.view.View;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.models.lists.FormPinList;
import com.melmeren.getresponse.utils.PersistUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's forms entry lists the forms; a tap opens one's details with its variants'
 * sign-up rates, its info (its list's opt-in from the server), and a menu that pins it.
 */
public class FormsTest extends AppTestBase {

    @Test
    public void listOpensDetailsWithVariantsAndPins() throws Exception {
        MainActivity_ main = signedIn();
        scrollMenuDown(main);
        openFromMenu(main, R.string.forms);

        rowOf(awaitText(main, "footer_signup")).performClick();
        ((View) awaitText(main, main.getString(R.string.variants)).getParent()).performClick();
        // The variants slide in over half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitText(main, main.getString(R.string.variant, 'A'));
        awaitText(main, "8%");
        awaitText(main, main.getString(R.string.confirmed_opt_in_on));

        shadowOf(main).clickMenuItem(R.id.pin_to_dashboard);
        assertTrue(PersistUtils.get(main, FormPinList.class).contains("0IyTj"));
    }
}
