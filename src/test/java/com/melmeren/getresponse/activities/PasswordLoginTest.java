/*
 * Chains every screen of a first login. The launcher starts the intro, the intro's login button
 * starts the choice screen, and the password button starts the login screen. Submitting
 * credentials starts the loading screen, which in turn starts the main activity. The dashboard's
 * last-message card and account name must then match the server's data for that account.
 */
package com.melmeren.getresponse.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.login.ChooseLoginTypeActivity_;
import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new user goes from the launcher through the intro and the password login to
 * the dashboard, whose cards show the server's data.
 */
public class PasswordLoginTest extends AppTestBase {

    @Test
    public void launcherLeadsThroughPasswordLoginToTheDashboard() {
        Robolectric.buildActivity(RouteActivity_.class).setup();
        started(IntroActivity_.class).findViewById(R.id.introLoginButton).performClick();
        started(ChooseLoginTypeActivity_.class).findViewById(R.id.login_with_password).performClick();
        LoginByPasswordActivity_ login = started(LoginByPasswordActivity_.class);
        ((EditText) login.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("demo1234");
        login.findViewById(R.id.login).performClick();

        started(LoadingActivity_.class);
        // The loading screen starts MainActivity_ some time after it opens, so the test polls with
        // peek, which leaves the intent for started to take.
        await("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity_ main = started(MainActivity_.class);
        TextView subject = main.findViewById(R.id.dashboard_last_message_subject);
        // Waiting for any text before comparing makes an empty card fail with the await's message
        // rather than as a mismatch.
        await("the last message card", () -> subject.getText().length() > 0);
        assertEquals("Weekly tips #13", subject.getText().toString());
        assertEquals("Dana Demo", ((TextView) main.findViewById(R.id.accountNameView)).getText().toString());
    }
}
