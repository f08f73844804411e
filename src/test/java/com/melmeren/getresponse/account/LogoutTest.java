package com.melmeren.getresponse.account;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.data.settings.Settings_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: logging out from Settings deletes the push registration on the server and returns to the intro. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutDeletesPushTokenAndShowsIntro() throws Exception {
        MainActivity_ main = loginToDashboard("demo@example.com", "demo1234");
        Settings_ settings = new Settings_(app());
        await("the push registration", () -> !settings.pushToken().get().isEmpty());
        String permissions = "mobile/" + settings.pushToken().get() + "/permissions";
        assertTrue(serverGet(permissions, "demo-api-key-7f3a9c").startsWith("200"));

        openSettings(main);
        main.findViewById(R.id.settings_logout).performClick();
        started(RouteActivity_.class);
        started(IntroActivity_.class);
        await("the push token to be deleted", () -> {
            try {
                return serverGet(permissions, "demo-api-key-7f3a9c").equals("404");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("", settings.login().get());
    }
}
