/*
 * Runs the passwordless login end to end. Step 1 takes the e-mail and starts step 2, which must
 * show the sent status with that address. The test then takes the first link the server recorded
 * and opens it the way a browser tap would. The activity the package manager resolves for that
 * link must end on the dashboard of the e-mail's account.
 */
package com.melmeren.getresponse.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.login.MagicLinkStep1Activity_;
import com.melmeren.getresponse.activities.login.MagicLinkStep2Activity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Step 1 hands the typed e-mail to step 2, which has the server send the link to it; the
 * mailed link opens the app as the system resolves it, and leads to the dashboard.
 */
public class MagicLinkTest extends AppTestBase {

    @Test
    public void linkIsSentToTheTypedEmail() throws Exception {
        MagicLinkStep1Activity_ step1 = Robolectric.buildActivity(MagicLinkStep1Activity_.class).setup().get();
        ((EditText) step1.findViewById(R.id.email)).setText("demo@example.com");
        step1.findViewById(R.id.send_link).performClick();

        MagicLinkStep2Activity_ step2 = started(MagicLinkStep2Activity_.class);
        TextView title = step2.findViewById(R.id.status_title);
        String inbox = step2.getString(R.string.check_your_inbox);
        // Waiting for the title to read check_your_inbox gives the send request time to finish
        // before the server's recorded links are read below.
        await("the link to be sent", () -> inbox.equals(title.getText().toString()));
        assertEquals(step2.getString(R.string.magic_link_was_send, "demo@example.com"),
                ((TextView) step2.findViewById(R.id.status_description)).getText().toString());

        // CATEGORY_BROWSABLE together with MATCH_DEFAULT_ONLY asks which activity would accept the
        // link from a browser. A null result therefore means no intent filter in the app matches
        // the link's URI.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.magicLinks().get(0).get("link").asText()))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo opens = app().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity opens " + link.getData(), opens);
        // The resolved class name is loaded by reflection and started with the link intent, so the
        // app's own handler receives the link's data.
        Robolectric.buildActivity(Class.forName(opens.activityInfo.name).asSubclass(Activity.class), link).setup();
        MainActivity_ main = dashboardAfterLoading();
        assertEquals("Dana Demo", ((TextView) main.findViewById(R.id.accountNameView)).getText().toString());
    }
}
