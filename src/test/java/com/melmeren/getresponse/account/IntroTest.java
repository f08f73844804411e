/*
 * Reaches the intro through the launcher, then checks both of its buttons in turn on the same
 * intro instance.
 */
package com.melmeren.getresponse.account;

import android.content.Intent;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.ChooseLoginTypeActivity_;
import com.melmeren.getresponse.activities.login.IntroActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The intro's "new account" opens the remote-config link and "log in" the choice screen. */
public class IntroTest extends AppTestBase {

    @Test
    public void introOpensAccountLinkAndLoginChoice() {
        Robolectric.buildActivity(RouteActivity_.class).setup();
        IntroActivity_ intro = started(IntroActivity_.class);

        intro.findViewById(R.id.newAccountButton).performClick();
        // The new-account button must fire an ACTION_VIEW intent with the configured
        // create-account URL. getNextStartedActivity takes it off the queue, so the login click's
        // intent is the next one started sees.
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/create-account", link.getDataString());

        intro.findViewById(R.id.introLoginButton).performClick();
        started(ChooseLoginTypeActivity_.class);
    }
}
