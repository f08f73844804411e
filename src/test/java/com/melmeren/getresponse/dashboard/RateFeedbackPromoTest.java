package com.melmeren.getresponse.dashboard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.data.settings.Settings_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Once the app is 5 days installed and started 5 times the rate card shows its question
 * and opens the store; "not now" hides it, and 5 days and 5 starts later the feedback card (an
 * e-mail to support) and the promo card (the other app's store page) show instead, each with its
 * text.
 */
public class RateFeedbackPromoTest extends AppTestBase {

    private static final long DAY = 24 * 3600_000L;

    /** Makes the app look installed this many days ago. */
    static void installedDaysAgo(int days) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).firstInstallTime =
                System.currentTimeMillis() - days * DAY - 3600_000L;
    }

    /** Scrolls the dashboard until a card holding this view is shown. */
    static void scrollTo(MainActivity_ main, int id) {
        await("the dashboard", () -> main.findViewById(R.id.dashboard_recyclerview) != null);
        RecyclerView dashboard = main.findViewById(R.id.dashboard_recyclerview);
        for (int i = 0; i < dashboard.getAdapter().getItemCount() && main.findViewById(id) == null; i++) {
            dashboard.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await("the card", () -> main.findViewById(id) != null);
    }

    @Test
    public void rateThenFeedbackAndPromoCards() throws Exception {
        // No browser here offers custom tabs.
        shadowOf(app()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        // An e-mail app is installed.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@app.example", null)), mail);
        installedDaysAgo(5);
        // This start is the fifth.
        new Settings_(app()).edit().appStarts().put(4).apply();
        MainActivity_ main = signedIn();
        awaitText(main, "Weekly tips #13");

        scrollTo(main, R.id.dashboard_rate_app_rate);
        awaitText(main, main.getString(R.string.rate_app_question));
        assertNull(main.findViewById(R.id.dashboard_feedback_send));
        main.findViewById(R.id.dashboard_rate_app_rate).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.melmeren.getresponse", store.getDataString());

        main.findViewById(R.id.dashboard_rate_app_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.dashboard_rate_app_rate));

        installedDaysAgo(10);
        new Settings_(app()).edit().appStarts().put(10).apply();
        openFromDrawer(main, "Dashboard");
        scrollTo(main, R.id.dashboard_feedback_send);
        awaitText(main, main.getString(R.string.feedback_question));
        assertNull(main.findViewById(R.id.dashboard_rate_app_rate));
        main.findViewById(R.id.dashboard_feedback_send).performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@app.example", email.getData().getSchemeSpecificPart());

        scrollTo(main, R.id.downloadButton);
        awaitText(main, main.getString(R.string.beam_promo));
        main.findViewById(R.id.downloadButton).performClick();
        Intent promo = shadowOf(app()).getNextStartedActivity();
        assertEquals("market://details?id=com.getresponse.beam", promo.getDataString());
    }
}
