/*
 * Signs in, opens the debug screen through DebugSteps, then drives each tool in turn and checks
 * its effect on the stored Settings_ values, the latest toast or the next started activity. Order
 * matters in two places: the push token is stored before the share button is tapped so the chooser
 * carries it, and the stats check waits for both the fragment and its web view before reading the
 * HTML loaded into it.
 */
package com.melmeren.getresponse.debug;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.debug.ApiMethodFragment_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's "Debug" entry opens the debug screen: it shows the API URL, its switches and
 * editors keep their settings, the token tools spoil the stored token, the push token goes to the
 * share sheet, and the rate info and the API timing stats show.
 */
public class DebugScreenTest extends DebugSteps {

    @Test
    public void debugScreenToolsWork() throws Exception {
        MainActivity_ main = signedIn();
        Settings_ settings = new Settings_(app());
        openDebugScreen(main);
        // The URL shown is the test server's base with "v3/" appended, so this checks that the app
        // talks to the test server.
        assertEquals(server.baseUrl() + "v3/", ((TextView) main.findViewById(R.id.debugServerUrl)).getText().toString());

        main.findViewById(R.id.debugShowRate).performClick();
        // The setting is read straight after the click, with no looper idle, so the click itself
        // must store it.
        assertTrue(settings.debugShowRate().get());
        ((EditText) main.findViewById(R.id.debugLoginEditor)).setText("editor@example.com");
        assertEquals("editor@example.com", settings.debugNewEditorLogin().get());

        // The invalidate tool overwrites the stored token with the literal "invalid" and reports
        // it with a "Done" toast.
        main.findViewById(R.id.invalidateAccessToken).performClick();
        assertEquals("invalid", settings.token().get());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        settings.pushToken().put("token-to-share");
        main.findViewById(R.id.sendRegistration).performClick();
        // The share sheet is a chooser wrapping the real send intent in EXTRA_INTENT, and the
        // token travels as that intent's EXTRA_TEXT.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals("token-to-share", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.showRateInfo).performClick();
        // Only the prefix is checked, so the figures that follow may be anything.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Installed days:"));

        main.findViewById(R.id.showApiMethodsStats).performClick();
        await("the API stats", () -> main.findFragmentByTag(ApiMethodFragment_.class) != null && main.findViewById(R.id.web_view) != null);
        String html = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        // The HTML is passed as the failure message, so a failing run shows the page.
        assertTrue(html, html.contains("requestCount: "));
    }
}
