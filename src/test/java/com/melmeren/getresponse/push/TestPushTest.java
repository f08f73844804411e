/*
 * Signs in, waits for a stored push token, opens the debug screen through DebugSteps and taps
 * sendTest. After the toast, it reads what the test server recorded as pushed and checks a single
 * delivered message addressed to this token, with the message-results key for DzsLb. It then feeds
 * that same data to the messaging service through NotificationsTest.push and checks the
 * notification's text.
 */
package com.melmeren.getresponse.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.debug.DebugSteps;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.data.settings.Settings_;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Send test" on the debug screen sends the last sent newsletter's results as a push to
 * this device's token through the (stand-in) FCM server; delivered, it shows as a notification.
 */
public class TestPushTest extends DebugSteps {

    @Test
    public void debugScreenSendsTestPushToThisDevice() throws Exception {
        MainActivity_ main = signedIn();
        Settings_ settings = new Settings_(app());
        // The push must be addressed to the token stored here, so the test waits until one exists.
        await("the push registration", () -> !settings.pushToken().get().isEmpty());
        openDebugScreen(main);

        main.findViewById(R.id.sendTest).performClick();
        // ShadowToast gives null before any toast, which is why the literal is on the left of
        // equals.
        await("the confirmation", () -> "Test push sent".equals(ShadowToast.getTextOfLatestToast()));
        JsonNode sent = server.pushMessages();
        // Exactly one recorded message, so sent.get(0) below is the one this click sent.
        assertEquals(1, sent.size());
        assertEquals(settings.pushToken().get(), sent.get(0).get("to").asText());
        assertTrue("sent to a registered device", sent.get(0).get("delivered").asBoolean());
        JsonNode data = sent.get(0).get("data");
        assertEquals("SEND_MESSAGE_STATS_IN_24H", data.get("loc-key").asText());
        // loc-args arrives as a JSON object here; args.toString() turns it back into the JSON
        // string that push expects.
        JsonNode args = data.get("loc-args");
        assertEquals("DzsLb", args.get("id").asText());
        assertEquals("Weekly tips #13", args.get("subject").asText());

        // FCM hands the push to the device.
        NotificationsTest.push(data.get("loc-key").asText(), args.toString());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // No earlier notification exists in this test, so a count of one belongs to this push.
        await("the notification", () -> notifications.size() == 1);
        assertEquals("Weekly tips #13", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
