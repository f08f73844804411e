package com.melmeren.getresponse.marketing;

import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsService;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's blog entry lists the posts from the blog endpoint; without Custom Tabs a
 * post opens in the in-app web view, with the free-trial mark on its link.
 */
public class BlogTest extends AppTestBase {

    @Test
    public void blogListsPostsAndOpensOneInTheWebView() throws Exception {
        // No browser with Custom Tabs here: binding its service fails, as on a device without one.
        shadowOf(app()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        MainActivity_ main = signedIn();
        scrollMenuDown(main);
        openFromMenu(main, R.string.blog);

        rowOf(awaitText(main, "Ten subject lines that get opened")).findViewById(R.id.blogContainer).performClick();
        await("the web view", () -> main.findViewById(R.id.web_view) != null);
        WebView web = main.findViewById(R.id.web_view);
        await("the post's page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://blog.mail.example/subject-lines?freeTrial=true", shadowOf(web).getLastLoadedUrl());
    }
}
