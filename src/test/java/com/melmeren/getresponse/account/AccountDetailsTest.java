package com.melmeren.getresponse.account;

import android.os.Looper;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tapping the drawer header opens the account details with the server's account data. */
public class AccountDetailsTest extends AppTestBase {

    @Test
    public void headerOpensAccountDetails() {
        MainActivity_ main = loginToDashboard("demo@example.com", "demo1234");
        // The header row (the gear's parent) is what the user taps.
        ((android.view.View) main.findViewById(R.id.settingsButton).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        await("the details page", () -> main.findViewById(R.id.detail_company_value) != null);
        assertEquals("Demo Shop", ((TextView) main.findViewById(R.id.detail_company_value)).getText().toString());
        assertEquals("Warsaw", ((TextView) main.findViewById(R.id.detail_city_value)).getText().toString());
    }
}
