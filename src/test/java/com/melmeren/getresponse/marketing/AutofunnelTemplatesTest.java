package com.melmeren.getresponse.marketing;

import androidx.viewpager.widget.ViewPager;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * A sales autofunnel shows the template endpoint's pages; "open templates" opens the
 * templates app's store page while the app is missing, and the app on that funnel once installed.
 */
public class AutofunnelTemplatesTest extends AppTestBase {

    @Test
    public void openTemplatesGoesToStorePageThenToTheInstalledApp() throws Exception {
        MainActivity_ main = AutofunnelsTest.openFunnel(signedIn());
        // The template pages come from the template endpoint, filled with the funnel's products.
        await("the sales templates", () -> main.findViewById(R.id.templatesPagerView) != null
                && ((ViewPager) main.findViewById(R.id.templatesPagerView)).getAdapter().getCount() == 2);
        awaitText(main, main.getString(R.string.install_social_ads)).performClick();
        MarketingSteps.assertViewStarted("market://details?id=com.getresponse.beam");

        MarketingSteps.install("com.getresponse.beam");
        AutofunnelsTest.openFunnel(main);
        awaitText(main, main.getString(R.string.open_social_ads)).performClick();
        MarketingSteps.assertViewStarted("getbeam://link?autofunnelId=EArYm");
    }
}
