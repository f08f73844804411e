package com.melmeren.getresponse.marketing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the marketing tests share. */
final class MarketingSteps {

    private MarketingSteps() {
    }

    /** Scrolls the drawer menu to its end, where the growth tools, other apps and blog entries sit. */
    static void scrollMenuDown(MainActivity_ main) {
        RecyclerView menu = main.findViewById(R.id.navigation_drawer);
        menu.setVisibility(View.VISIBLE);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        // The new layout is drawn on the next frame, which the paused main looper runs once its clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Taps the drawer menu's entry with this text even while the screen's title shows the same
     * text (AppTestBase.openFromMenu would find the title first).
     */
    static void reopenFromMenu(MainActivity_ main, int textRes) {
        scrollMenuDown(main);
        TextView entry = entry(main.findViewById(R.id.navigation_drawer), main.getString(textRes));
        assertNotNull("no menu entry " + main.getString(textRes), entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static TextView entry(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = entry(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Installs an app with a launcher screen on the device. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    /** Checks that the app started a view of this address last. */
    static void assertViewStarted(String uri) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + uri, intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** Checks that the app started this package's launcher screen last. */
    static void assertAppStarted(String packageName) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + packageName, intent);
        assertEquals(packageName, intent.getComponent().getPackageName());
    }
}
