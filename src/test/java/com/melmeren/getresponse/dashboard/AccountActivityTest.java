package com.melmeren.getresponse.dashboard;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Recent activity card (turned on in the manager) leads to the account activity
 * timeline; an entry opens its details, and the settings' per-type switch, named for its type, hides that type.
 */
public class AccountActivityTest extends AppTestBase {

    @Test
    public void timelineOpensDetailsAndHidesSwitchedOffTypes() throws Exception {
        // No browser here offers custom tabs.
        shadowOf(app()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        MainActivity_ main = signedIn();
        awaitText(main, "Weekly tips #13");
        // The card is off by default: the manager turns it on.
        awaitText(main, main.getString(R.string.personalize_dashboard_card)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalizeTest.toggle(main, main.getString(R.string.account_activity));
        shadowOf(main).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();
        await("the dashboard", () -> main.findViewById(R.id.dashboard_recyclerview) != null);
        RecyclerView dashboard = main.findViewById(R.id.dashboard_recyclerview);
        dashboard.scrollToPosition(dashboard.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        awaitText(main, main.getString(R.string.more)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        awaitText(main, "1 contact subscribed today so far");
        rowOf(awaitText(main, "Newsletter weekly_tips_13 after 24 hours")).performClick();
        await("the newsletter's details", () -> main.findViewById(R.id.newsletter_details_subject) != null);
        assertEquals(main.getString(R.string.subject_, "Weekly tips #13"),
                ((TextView) main.findViewById(R.id.newsletter_details_subject)).getText().toString());

        main.onBackPressed();
        awaitText(main, "Newsletter weekly_tips_13 after 24 hours");
        shadowOf(main).clickMenuItem(R.id.account_activity_settings);
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox newsletters = main.findViewById(R.id.filter_newsletters);
        await("the settings", () -> newsletters.isShown() && newsletters.isChecked());
        // Each checkbox names the activity type it hides.
        int[] boxes = {R.id.filter_newsletters, R.id.filter_autoresponders, R.id.filter_forms, R.id.filter_landing_pages,
                R.id.filter_webinars, R.id.filter_contacts, R.id.filter_automation};
        int[] names = {R.string.newsletters, R.string.autoresponders, R.string.forms, R.string.landing_pages,
                R.string.webinars, R.string.contacts, R.string.automation};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(main.getString(names[i]), ((CheckBox) main.findViewById(boxes[i])).getText().toString());
        }
        newsletters.performClick();
        shadowOf(main).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();

        awaitText(main, "1 contact subscribed today so far");
        // The next entry on the timeline, a subscription, moves up where the newsletter was.
        awaitText(main, "1 contact subscribed");
        assertNull(find(main.findViewById(R.id.container), "Newsletter weekly_tips_13 after 24 hours"));
    }
}
