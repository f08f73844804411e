/*
 * Feeds three data messages in turn to GetResponseMessagingService_ through push and checks the
 * notification each one produces. The message-results push carries the subject, the open and click
 * rates as action titles, and a picture; its content intent leads through RouteActivity_ to
 * MainActivity_ showing the newsletter's details. The contacts and no-login pushes target
 * MainActivity_ directly. The order matters, because each step waits for exactly one notification.
 */
package com.melmeren.getresponse.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.gcm.GetResponseMessagingService_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes become notifications: a message's results with its thumbnail from the server,
 * opening the message's statistics; new contacts; and a reminder after 7 days without login, both
 * opening the app.
 */
public class NotificationsTest extends AppTestBase {

    @Test
    public void pushesBecomeNotificationsThatOpenTheirScreens() throws Exception {
        signedIn();
        // The shadow of this manager reads back what the app posted, so counts and contents can be
        // polled.
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        push("SEND_MESSAGE_STATS_IN_24H", "{\"id\":\"3cxLm\",\"subject\":\"Weekly tips #12\",\"open_percentage\":\"40\",\"click_percentage\":\"13.33\"}");
        // Waits for exactly one notification, so index 0 below is this one.
        await("the message notification", () -> notifications.size() == 1);
        Notification stats = notifications.getAllNotifications().get(0);
        assertEquals("Your message's results are in", stats.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Weekly tips #12", stats.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The rates arrive as strings and appear unchanged with a percent sign: "13.33" gives
        // "13.33%".
        assertEquals("40%", stats.actions[0].title.toString());
        assertEquals("13.33%", stats.actions[1].title.toString());
        // The big picture is kept as a bitmap or, on newer systems, as an icon.
        Object thumbnail = stats.extras.containsKey(Notification.EXTRA_PICTURE)
                ? stats.extras.get(Notification.EXTRA_PICTURE) : stats.extras.get(Notification.EXTRA_PICTURE_ICON);
        assertNotNull("the thumbnail", thumbnail);

        // Sending the content intent acts as the user's tap. The route activity must start first
        // and then hand over to MainActivity_.
        stats.contentIntent.send();
        started(RouteActivity_.class);
        MainActivity_ main = started(MainActivity_.class);
        await("the message's statistics", () -> main.findFragmentByTag(NewsletterDetailsFragment_.class) != null);
        awaitText(main, main.getString(com.melmeren.getresponse.R.string.subject_, "Weekly tips #12"));
        // The count returning to 0 here is what lets the next push be awaited as size 1.
        assertEquals("opened notifications go away", 0, notifications.size());

        // The count arrives as the string "7" and appears unchanged in the text.
        push("SUBSCRIPTION_STATS_IN_24H", "{\"subscribers_count\":\"7\"}");
        await("the contacts notification", () -> notifications.size() == 1);
        Notification contacts = notifications.getAllNotifications().get(0);
        assertEquals("You have 7 new contacts", contacts.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Only the target class of the saved intent is checked; this notification's intent is not
        // sent.
        assertEquals(MainActivity_.class.getName(), shadowOf(contacts.contentIntent).getSavedIntent().getComponent().getClassName());

        // The contacts notification is still posted, so everything is cancelled. That way the next
        // wait for size 1 means the reminder arrived.
        manager.cancelAll();
        push("NO_LOGIN_IN_7_DAYS", "{}");
        await("the reminder", () -> notifications.size() == 1);
        Notification reminder = notifications.getAllNotifications().get(0);
        // The reminder text is compared with the app's own string resource, not with a literal.
        assertEquals(app().getString(com.melmeren.getresponse.R.string.no_login_in_7_days),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity_.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Firebase hands a data message to the app's messaging service. */
    static void push(String locKey, String locArgs) {
        // Builds the intent Firebase delivers, with the action com.google.firebase.MESSAGING_EVENT
        // and the loc-key and loc-args extras. locArgs is a JSON object written as a string.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("loc-key", locKey).putExtra("loc-args", locArgs);
        // Creates the service and runs one start command with flags 0 and start id 1. Callers poll
        // for the result afterwards instead of assuming it is done on return.
        Robolectric.buildService(GetResponseMessagingService_.class, message).create().startCommand(0, 1);
    }
}
