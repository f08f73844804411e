package com.melmeren.getresponse.marketing;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

/**
 * The drawer's chats entry opens the chat app's store page while it is missing, and the
 * chat app itself once it is installed.
 */
public class ChatAppTest extends AppTestBase {

    @Test
    public void chatsEntryOpensStorePageThenTheInstalledApp() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.chats);
        MarketingSteps.assertViewStarted("market://details?id=com.getresponse.chat");

        MarketingSteps.install("com.getresponse.chat");
        openFromMenu(main, R.string.chats);
        MarketingSteps.assertAppStarted("com.getresponse.chat");
    }
}
