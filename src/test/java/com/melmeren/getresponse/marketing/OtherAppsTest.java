package com.melmeren.getresponse.marketing;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The other apps screen offers the templates app: "Download" opens its store page while
 * it is missing; once installed, the screen opened again says "Open" and opens the app.
 */
public class OtherAppsTest extends AppTestBase {

    @Test
    public void promoOpensStorePageThenTheInstalledApp() throws Exception {
        MainActivity_ main = signedIn();
        scrollMenuDown(main);
        openFromMenu(main, R.string.other_apps);

        main.findViewById(R.id.downloadButton).performClick();
        MarketingSteps.assertViewStarted("market://details?id=com.getresponse.beam");

        MarketingSteps.install("com.getresponse.beam");
        MarketingSteps.reopenFromMenu(main, R.string.other_apps);
        awaitText(main, main.getString(R.string.open));
        main.findViewById(R.id.download2Button).performClick();
        MarketingSteps.assertAppStarted("com.getresponse.beam");
    }
}
