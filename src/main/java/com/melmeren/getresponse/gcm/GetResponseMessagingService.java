/*
 * Firebase messaging service that turns incoming data messages into notifications and forwards
 * refreshed tokens to GcmStarter for registration. onMessageReceived accepts a message only if it
 * has data, the user is logged in and push is enabled. receiveMessage then picks a handler by the
 * loc-key value and passes it a builder grouped by that key plus the parsed loc-args JSON. Each
 * handler fills in text, style and a PendingIntent and posts under an id taken from the current
 * time in seconds. The message-stats handler also downloads a thumbnail through the shared
 * connection's HTTP client and crops it for the big-picture style.
 */
package com.melmeren.getresponse.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.UiUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetResponseMessagingService extends FirebaseMessagingService {

    /**
     * Must match the channel GcmStarter creates on Android O and later, or notifications on that
     * channel will not show.
     */
    public static final String CHANNEL_ID = "default";
    /**
     * Maximum thumbnail height before conversion by UiUtils.getPixels; taller images are cut from
     * the top down to that size.
     */
    private static final int NOTIFICATION_PICTURE_HEIGHT = 150;

    protected NotificationManager notificationManager;

    protected Connection connection;

    protected GcmStarter gcm;

    protected Settings_ settings;

    protected SharedSettings_ sharedSettings;

    @Override
    public void onNewToken(String token) {
        gcm.sendTokenToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Messages with no data, with no logged-in user, or with push disabled are dropped without
        // a notification.
        if (!data.isEmpty() && !settings.login().get().equals("") && settings.gcmEnabled().get()) {
            receiveMessage(data);
        }
    }


    private void receiveMessage(final Map<String, String> data) {
        // Current time in seconds serves as both notification id and PendingIntent request code,
        // so two notifications posted in the same second share an id and the later one replaces
        // the earlier.
        int now = (int) (System.currentTimeMillis() / 1000L);
        String lockKey = data.get("loc-key");
        if (lockKey == null) {
            return;
        }
        // The loc-key becomes the notification group, so notifications of the same kind stack
        // together.
        NotificationCompat.Builder builder = getDefaultBuilder(lockKey);
        JSONObject locArgs;
        try {
            locArgs = new JSONObject(data.get("loc-args"));
        } catch (JSONException e) {
            // Malformed loc-args end processing quietly, so no notification is shown.
            return;
        }

        // Keys other than these three produce no notification.
        switch (lockKey) {
            case "SEND_MESSAGE_STATS_IN_24H": {
                messageStatsIn24h(builder, locArgs, now);
                break;
            }
            case "SUBSCRIPTION_STATS_IN_24H": {
                subscriptionStatsIn24h(builder, locArgs, now);
                break;
            }
            case "NO_LOGIN_IN_7_DAYS": {
                noLoginIn7Days(builder, locArgs, now);
            }
        }
    }

    /**
     * Shared base for all three kinds: cancels on tap, uses default sound, vibration and lights,
     * and uses the app's small icon; handlers may override the color and priority.
     */
    protected NotificationCompat.Builder getDefaultBuilder(String group) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setGroup(group)
                .setColor(Color.TRANSPARENT)
                .setSmallIcon(R.drawable.notification_small_icon);
    }

    protected void subscriptionStatsIn24h(NotificationCompat.Builder builder, JSONObject locArgs, int now) {
        try {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setColor(ContextCompat.getColor(this, R.color.blue));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            builder.setStyle(bigTextStyle);
            bigTextStyle.setBigContentTitle(getResources().getString(R.string.app_name));

            // A missing subscribers_count throws, and the catch below means nothing is posted; for
            // a count of "5" both the short text and the expanded text show the same string built
            // from 5.
            String subscribersCount = locArgs.getString("subscribers_count");
            builder.setContentText(getString(R.string.you_have_x_new_contacts, subscribersCount));
            bigTextStyle.bigText(getString(R.string.you_have_x_new_contacts, subscribersCount));

            builder.setContentIntent(getStartApplicationIntent(now));
            notificationManager.notify(now, builder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void noLoginIn7Days(NotificationCompat.Builder builder, JSONObject locArgs, int now) {
        // Lowest priority, and locArgs is not read, so this kind never fails on its arguments.
        builder.setPriority(Notification.PRIORITY_MIN);
        builder.setContentTitle(getResources().getString(R.string.app_name));

        builder.setContentText(getString(R.string.no_login_in_7_days));

        builder.setContentIntent(getStartApplicationIntent(now));
        notificationManager.notify(now, builder.build());
    }

    protected void messageStatsIn24h(NotificationCompat.Builder builder, JSONObject locArgs, int now) {
        try {
            // All four fields are read before the builder is changed; if any one is missing, the
            // JSONException skips the whole notification.
            String messageId = locArgs.getString("id");
            String title = getResources().getString(R.string.message_stat_push_title);
            String subject = locArgs.getString("subject");
            String openRate = locArgs.getString("open_percentage") + "%";
            String clickRate = locArgs.getString("click_percentage") + "%";

            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setContentTitle(title);
            builder.setContentText(subject);
            builder.setColor(ContextCompat.getColor(this, R.color.blue));

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setSummaryText(subject);
            // Runs a synchronous download; when it fails or cannot be decoded, the notification is
            // still posted without a picture.
            Bitmap messageBitmap = getMessageBitmap(messageId, true);
            if (messageBitmap != null) {
                bigPictureStyle.bigPicture(messageBitmap);
            }
            builder.setStyle(bigPictureStyle);

            // The content tap and both actions share one intent, so tapping the open-rate or
            // click-rate label opens the same message details screen.
            PendingIntent pendingIntent = generateOpenMessageStatsIntent(messageId, now, false);

            builder.setContentIntent(pendingIntent);
            builder.addAction(R.drawable.notification_opened, openRate, pendingIntent);
            builder.addAction(R.drawable.notification_clicked, clickRate, pendingIntent);
            notificationManager.notify(now, builder.build());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the message details fragment through the routing activity with the message id and
     * report flag; the notification id is passed along and is also used as the request code.
     */
    protected PendingIntent generateOpenMessageStatsIntent(String messageId, int notificationId, boolean sendReport) {
        StartScreenInfo startScreenInfo = StartScreenInfo.newBuilder()
                .notificationId(notificationId)
                .addParam("messageId", messageId)
                .addParam("sendReport", sendReport)
                .fragment(NewsletterDetailsFragment_.class)
                .build();
        return getStartApplicationIntent(notificationId,
                RouteActivity_
                        .intent(getApplicationContext())
                        .startScreenInfo(startScreenInfo)
                        .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .get());
    }

    protected Bitmap getMessageBitmap(String id, boolean smartCrop) {
        // Builds the thumbnail URL from the message id and the connection's image domain.
        String thumbnailUrl = Newsletter.getImageUrl(id, connection.getImageDomain(), false);
        Request request = new Request.Builder().url(thumbnailUrl).build();
        // The performance-monitoring wrapper executes the call on the shared client, and
        // try-with-resources closes the response in all cases.
        try (Response response = FirebasePerfOkHttpClient.execute(connection.getOkHttpClient().newCall(request))) {
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap != null) {
                if (smartCrop) {
                    // Keeps the full width and the top rows; for example, a 600 by 1200 image with
                    // a height limit of 450 pixels becomes 600 by 450, while a 600 by 300 image
                    // stays whole.
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), Math.min(bitmap.getHeight(), UiUtils.getPixels(this, NOTIFICATION_PICTURE_HEIGHT)));
                } else {
                    return bitmap;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Default target is the main activity with FLAG_ACTIVITY_SINGLE_TOP, used by notifications
     * that only open the app.
     */
    private PendingIntent getStartApplicationIntent(int now) {
        return getStartApplicationIntent(now, MainActivity_.intent(getApplicationContext()).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).get());
    }

    private PendingIntent getStartApplicationIntent(int now, Intent intent) {
        // The request code is the notification id, and FLAG_UPDATE_CURRENT replaces the extras of
        // an existing matching PendingIntent. FLAG_IMMUTABLE sets the mutability flag that newer
        // Android versions require.
        return PendingIntent.getActivity(this, now, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
