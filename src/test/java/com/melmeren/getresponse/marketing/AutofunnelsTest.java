package com.melmeren.getresponse.marketing;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's autofunnels entry lists the funnels; a tap opens one's details with the
 * server's statistics for the picked period, named as the app names them, and a pin.
 */
public class AutofunnelsTest extends AppTestBase {

    @Test
    public void detailsShowStatisticsPerPeriodAndPin() throws Exception {
        MainActivity_ main = openFunnel(signedIn());
        String thisMonth = revenue("this_month");
        await("this month's revenue", () -> main.findViewById(R.id.importantStat1View) != null
                && thisMonth.equals(((TextView) main.findViewById(R.id.importantStat1View)).getText().toString()));
        awaitText(main, main.getString(R.string.unique_visitors));
        awaitText(main, main.getString(R.string.success_ratio));

        main.findViewById(R.id.periodPickerView).performClick();
        tapPopupItem(main.getString(R.string.all_time));
        String allTime = revenue("all_time");
        await("all time's revenue", () -> allTime.equals(((TextView) main.findViewById(R.id.importantStat1View)).getText().toString()));

        shadowOf(main).clickMenuItem(R.id.pin_to_dashboard);
        assertEquals(main.getString(R.string.pin_autofunnel), ShadowToast.getTextOfLatestToast());
    }

    /** The revenue the server counts for the sales funnel in a time frame, as the screen writes it. */
    private static String revenue(String timeFrame) throws Exception {
        JsonNode revenue = call("GET", "autofunnels/EArYm/statistics?query[timeFrame]=" + timeFrame, null).get("revenue");
        return revenue.get("currency").asText() + " " + (float) revenue.get("amount").asDouble();
    }

    static MainActivity_ openFunnel(MainActivity_ main) {
        MarketingSteps.reopenFromMenu(main, R.string.autofunnels);
        rowOf(awaitText(main, "Course sales")).performClick();
        return main;
    }
}
