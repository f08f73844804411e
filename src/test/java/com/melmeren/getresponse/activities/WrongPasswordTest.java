/*
 * Performs the login-to-loading handoff by hand. The login screen starts LoadingActivity_ for a
 * result, and the test builds that activity from the same intent and waits for it to finish with
 * RESULT_CANCELED. It then delivers that result back to the login screen, which must show
 * wrong_email_or_password in its error view and stay open.
 */
package com.melmeren.getresponse.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A wrong password brings the user back to the login screen with the app's error. */
public class WrongPasswordTest extends AppTestBase {

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() {
        LoginByPasswordActivity_ login = Robolectric.buildActivity(LoginByPasswordActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login).performClick();

        // getNextStartedActivityForResult yields the intent passed to startActivityForResult, so
        // the loading screen gets the same extras the login screen set.
        Intent loadingIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        ActivityController<LoadingActivity_> loading = Robolectric.buildActivity(LoadingActivity_.class, loadingIntent).setup();
        await("the loading screen to finish", () -> loading.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(loading.get()).getResultCode());
        // Robolectric does not pass results between activities by itself, so receiveResult feeds
        // the cancellation into the login screen's result handling.
        shadowOf(login).receiveResult(loadingIntent, Activity.RESULT_CANCELED, null);

        TextView error = login.findViewById(R.id.login_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.wrong_email_or_password), error.getText().toString());
        assertFalse(login.isFinishing());
    }
}
