/*
 * Covers two resumes from stored settings. First, tokens from a password grant are saved with an
 * expiry long past, so the launcher goes through the loading screen, which must store a new access
 * token with a future expiry before the dashboard appears. Then, after logout and pointing the app
 * at the server again, an enterprise login with a domain and an hour-long token is stored, and the
 * launcher must reach that account's dashboard.
 */
package com.melmeren.getresponse.activities;

import com.fasterxml.jackson.databind.JsonNode;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.data.settings.Settings_;

import org.junit.Test;
import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A remembered user whose token has run out goes from the launcher through the
 * loading screen, which refreshes the token, straight to the dashboard; a remembered enterprise user's
 * requests carry the stored domain (the server finds the account only with X-DOMAIN).
 */
public class ResumeTest extends AppTestBase {

    @Test
    public void rememberedUserResumesWithARefreshedToken() throws Exception {
        JsonNode tokens = passwordGrant();
        Settings_ settings = new Settings_(app());
        // tokenLifeTime is compared with System.currentTimeMillis below, so a value of 1 marks the
        // stored token as expired.
        settings.edit().rememberMe().put(true)
                .login().put("demo@example.com")
                .token().put(tokens.get("access_token").asText())
                .refreshToken().put(tokens.get("refresh_token").asText())
                .tokenLifeTime().put(1L)
                .apply();

        Robolectric.buildActivity(RouteActivity_.class).setup();
        started(LoadingActivity_.class);
        await("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity_ main = started(MainActivity_.class);
        // A changed token plus an expiry later than now show that a refresh ran, not a reuse of
        // the stored token.
        assertNotEquals(tokens.get("access_token").asText(), settings.token().get());
        assertTrue(settings.tokenLifeTime().get() > System.currentTimeMillis());

        openSettings(main);
        main.findViewById(R.id.settings_logout).performClick();
        started(RouteActivity_.class);
        started(IntroActivity_.class);
        pointAppAtServer();
        // 3600_000L is 3,600,000 ms, one hour ahead, so this token is still valid. Reaching the
        // domain account's dashboard then depends on the stored domain being sent with the
        // requests.
        settings.edit().rememberMe().put(true)
                .login().put("owner@acme.example")
                .domain().put("acme.example.com")
                .token().put("acme-api-key-55d1f3")
                .tokenLifeTime().put(System.currentTimeMillis() + 3600_000L)
                .apply();
        Robolectric.buildActivity(RouteActivity_.class).setup();
        main = dashboardAfterLoading();
        assertEquals("Ada Acme", ((TextView) main.findViewById(R.id.accountNameView)).getText().toString());
    }
}
