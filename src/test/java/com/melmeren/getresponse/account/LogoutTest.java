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

/** Logging out from Settings deletes the push registration on the server and returns to the intro. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutDeletesPushTokenAndShowsIntro() throws Exception {
        MainActivity_ main = loginToDashboard("demo@example.com", "demo1234");
        Settings_ settings = new Settings_(app());
        await("the push registration", () -> !settings.pushToken().get().isEmpty());
        String pushToken = settings.pushToken().get();
        assertTrue(delivered(pushToken));

        openSettings(main);
        main.findViewById(R.id.settings_logout).performClick();
        started(RouteActivity_.class);
        started(IntroActivity_.class);
        await("the push token to be deleted", () -> !delivered(pushToken));
        assertEquals("", settings.login().get());
    }

    /** Whether a test push to this token, sent through the stand-in FCM server, reaches a registered device. */
    private static boolean delivered(String to) {
        try {
            return request("POST", "fcm/send", "key=test", "{\"to\":\"" + to + "\"}").get("success").asInt() == 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
