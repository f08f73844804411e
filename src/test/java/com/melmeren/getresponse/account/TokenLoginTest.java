/*
 * Goes from the login-choice screen to the token login, enters an API key, and expects the
 * dashboard to show the name of the account that key belongs to.
 */
package com.melmeren.getresponse.account;

import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.login.ChooseLoginTypeActivity_;
import com.melmeren.getresponse.activities.login.LoginByTokenActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Logging in with an account's API key opens that account's dashboard. */
public class TokenLoginTest extends AppTestBase {

    @Test
    public void apiKeyLeadsToTheDashboard() {
        ChooseLoginTypeActivity_ choose = Robolectric.buildActivity(ChooseLoginTypeActivity_.class).setup().get();
        // Clicking the token button, rather than building LoginByTokenActivity_ directly, also
        // checks the navigation to the token screen.
        choose.findViewById(R.id.login_by_token).performClick();
        LoginByTokenActivity_ login = started(LoginByTokenActivity_.class);
        ((EditText) login.findViewById(R.id.token)).setText("shop-api-key-91c2e0");
        login.findViewById(R.id.login).performClick();

        MainActivity_ main = dashboardAfterLoading();
        assertEquals("Sam Shop", ((TextView) main.findViewById(R.id.accountNameView)).getText().toString());
    }
}
