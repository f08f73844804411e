package com.melmeren.getresponse.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.gcm.GetResponseMessagingService_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

import static org.junit.Assert.assertTrue;

/**
 * The push token is registered on the server for this device at the end of login, and a
 * new token that Firebase hands to the messaging service is registered too.
 */
public class PushTokenTest extends AppTestBase {

    @Test
    public void tokenRegisteredAfterLoginAndOnNewToken() throws Exception {
        signedIn();
        Settings_ settings = new Settings_(app());
        await("the push registration", () -> !settings.pushToken().get().isEmpty());
        assertTrue(serverGet("mobile/" + settings.pushToken().get() + "/permissions", "demo-api-key-7f3a9c").startsWith("200"));

        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "fresh-token-42");
        Robolectric.buildService(GetResponseMessagingService_.class, newToken).create().startCommand(0, 1);
        await("the new token on the server", () -> {
            try {
                return serverGet("mobile/fresh-token-42/permissions", "demo-api-key-7f3a9c").startsWith("200");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        await("the new token stored", () -> settings.pushToken().get().equals("fresh-token-42"));
    }
}
