/*
 * Picks where the app goes from a launcher, widget, notification or link, then starts that screen
 * in a cleared task. init first rebuilds the start screen from a PersistableBundle when one is
 * given. It then reports a widget tap and cancels the originating notification. Last, it chooses
 * between the main screen, loading, magic-link loading and the intro.
 */
package com.melmeren.getresponse.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;

import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.models.StartScreenInfoPersistable;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.Date;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public class RouteActivity extends Activity {

    public static final String MAGIC_LINK_TOKEN_URL_PARAMETER_NAME = "token";

    AnalyticsUtils analyticsUtils;
    DataContainer data;
    Settings_ settings;

    StartScreenInfo startScreenInfo;

    PersistableBundle persistableStartScreenInfo;

    String widgetName;



    void init() {
        checkPersistableStartScreenInfo();

        if(widgetName != null) {
            analyticsUtils.sendEvent("widget", GACategory.WIDGET, GAAction.UI_PRESSED, widgetName);
        }

        cancelNotification();
        ActivityIntentBuilder<?> activityIntentBuilder;
        // Branches are checked in order. Downloaded data goes to MainActivity, and a remembered
        // non-empty token goes to loading, both keeping the start screen. A link with a non-empty
        // token query parameter saves the link credentials and loads without a start screen.
        // Anything else shows the intro. For example, ?token=abc with no data and no remembered
        // token takes the third branch.
        if (data.isDataDownloaded()) {
            activityIntentBuilder = MainActivity_.intent(this).startScreenInfo(startScreenInfo);
        } else if (settings.rememberMe().get() && !settings.token().get().isEmpty()) {
            activityIntentBuilder = LoadingActivity_.intent(this).startScreenInfo(startScreenInfo);
        } else if (isIntentFromMagicLink()) {
            updateTokenSettings();
            activityIntentBuilder = LoadingActivity_.intent(this).fromMagicLink(true);
        } else {
            activityIntentBuilder = IntroActivity_.intent(this);
        }

        activityIntentBuilder
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    private void checkPersistableStartScreenInfo() {
        // PersistableBundle exists only from Lollipop on. On older versions, startScreenInfo keeps
        // its injected value.
        if (persistableStartScreenInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            startScreenInfo = StartScreenInfoPersistable.fromPersistableBundle(persistableStartScreenInfo);
    }

    /**
     * Only called after isIntentFromMagicLink is true, so the intent data is non-null. It stores
     * the magic-link login, clears the password and writes a fixed token marker. It also records
     * the current time in milliseconds as the token lifetime and takes the refresh token from the
     * URL.
     */
    private void updateTokenSettings() {
        settings.login().put(settings.magicLinkLogin().get());
        settings.password().put("");
        settings.token().put("MagicLinkLink");
        settings.tokenLifeTime().put(new Date().getTime());
        settings.refreshToken().put(this.getIntent().getData().getQueryParameter(MAGIC_LINK_TOKEN_URL_PARAMETER_NAME));
    }

    private boolean isIntentFromMagicLink() {
        Uri data = this.getIntent().getData();
        if(data == null) {
            return false;
        }

        String tokenParam = data.getQueryParameter(MAGIC_LINK_TOKEN_URL_PARAMETER_NAME);

        // A missing or empty token parameter does not count as a magic link.
        return tokenParam != null && !tokenParam.isEmpty();
    }

    private void cancelNotification() {
        // Only a start screen with a notification id cancels anything, and it cancels that id.
        if (startScreenInfo != null && startScreenInfo.notificationId != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(startScreenInfo.notificationId);
        }
    }
}
