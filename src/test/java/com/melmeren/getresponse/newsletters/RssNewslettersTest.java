/*
 * Opens the RSS-to-e-mail newsletters from the newsletters dropdown and waits for rss_daily as a
 * sign the list loaded. It then taps rss_weekly's row and waits for the text Fresh from the blog
 * (weekly) on the opened screen.
 */
package com.melmeren.getresponse.newsletters;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The newsletters dropdown offers the RSS-to-e-mail newsletters; a tap opens one's details.
 */
public class RssNewslettersTest extends AppTestBase {

    @Test
    public void dropdownListsRssNewslettersAndOpensOne() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, main.getString(R.string.newsletters)).performClick();
        tapPopupItem(main.getString(R.string.rssToEmail));

        awaitText(main, "rss_daily");
        rowOf(awaitText(main, "rss_weekly")).performClick();
        awaitText(main, "Fresh from the blog (weekly)");
    }
}
