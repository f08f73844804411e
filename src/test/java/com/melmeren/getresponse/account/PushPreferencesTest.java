/*
 * Logs in, waits for a push token, stores push as enabled and opens the notification settings
 * fragment. Unticking the marketing box must make the server's permissions for this token show
 * marketing false while send_message_stats stays true, read back through serverGet. The master
 * switch is then turned off and on, checking the stored gcmEnabled flag each time.
 */
package com.melmeren.getresponse.account;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.settings.SettingsNotificationsFragment_;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Unticking "marketing" in the notification settings takes that push permission away on the
 * server, and the master switch, once turned off, can be turned on again.
 */
public class PushPreferencesTest extends AppTestBase {

    @Test
    public void marketingBoxChangesServerPermission() throws Exception {
        MainActivity_ main = loginToDashboard("demo@example.com", "demo1234");
        Settings_ settings = new Settings_(app());
        await("the push registration", () -> !settings.pushToken().get().isEmpty());
        // gcmEnabled is stored as true before the settings screen opens, so the screen starts in
        // its push-on state.
        settings.gcmEnabled().put(true);
        openSettings(main);
        main.findViewById(R.id.settings_notifications).performClick();

        await("the notification settings", () -> main.findFragmentByTag(SettingsNotificationsFragment_.class) != null);
        SettingsNotificationsFragment_ screen = main.findFragmentByTag(SettingsNotificationsFragment_.class);
        CheckBox marketing = screen.getView().findViewById(R.id.settings_push_info);
        // Waiting until the box is checked means the click below turns marketing off rather than
        // on.
        await("the permissions", marketing::isChecked);
        marketing.performClick();
        // The permissions path is keyed by the push token, so it can only be built once the token
        // exists.
        String permissions = "mobile/" + settings.pushToken().get() + "/permissions";
        await("the server to drop marketing", () -> {
            try {
                return serverGet(permissions, "demo-api-key-7f3a9c").contains("\"marketing\":false");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(serverGet(permissions, "demo-api-key-7f3a9c").contains("\"send_message_stats\":true"));

        CompoundButton push = screen.getView().findViewById(R.id.settings_push_notifications);
        push.performClick();
        // Both conditions are required: the flag must be false and the "loading" child fragment
        // gone before the switch is checked as enabled for the second click.
        await("push off and the permissions read", () -> !settings.gcmEnabled().get()
                && screen.getChildFragmentManager().findFragmentByTag("loading") == null);
        assertTrue(push.isEnabled());
        push.performClick();
        await("push on again", () -> settings.gcmEnabled().get());
    }
}
