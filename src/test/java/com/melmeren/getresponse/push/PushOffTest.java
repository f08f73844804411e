/*
 * Signs in, switches the stored gcmEnabled setting off and delivers a new-contacts push to the
 * messaging service. Once the service has stopped itself, it checks that the notification manager
 * holds no notifications.
 */
package com.melmeren.getresponse.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.gcm.GetResponseMessagingService_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push off: with notifications switched off in the settings, a push shows nothing. */
public class PushOffTest extends AppTestBase {

    @Test
    public void noNotificationWhenPushIsOff() throws Exception {
        signedIn();
        // Set after signing in and before the push, so the setting is in place when the service
        // handles the message.
        new Settings_(app()).gcmEnabled().put(false);

        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("loc-key", "SUBSCRIPTION_STATS_IN_24H")
                .putExtra("loc-args", "{\"subscribers_count\":\"7\"}");
        // get() keeps the service instance so its shadow can be asked whether it stopped itself.
        GetResponseMessagingService_ service = Robolectric.buildService(GetResponseMessagingService_.class, message).create().startCommand(0, 1).get();
        // Waiting for the service to stop itself rules out a pass that only happened because
        // handling had not finished yet.
        await("the message handled", () -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
