/*
 * Runs with the sw600dp qualifier, a tablet-sized screen, and opens a landing page's details from
 * the drawer. The preview activity started from main must load the URL the server reports for that
 * page, so the address is read at run time rather than fixed.
 */
package com.melmeren.getresponse.autoresponders;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.preview.LandingPagePreviewActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.melmeren.getresponse.autoresponders.AutorespondersSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a tablet the landing page details' preview button opens the page in its own screen,
 * which loads the page's address.
 */
@Config(qualifiers = "sw600dp")
public class LandingPagePreviewTest extends AppTestBase {

    @Test
    public void previewButtonLoadsThePageAddress() throws Exception {
        MainActivity_ main = signedIn();
        // The landing pages entry has to be brought into reach in the drawer before it can be
        // opened.
        scrollMenuDown(main);
        openFromMenu(main, R.string.landing_pages);
        rowOf(awaitText(main, "spring_sale_lp")).performClick();
        shown(main, R.id.fab__preview).performClick();

        // started returns the preview activity that main launched.
        LandingPagePreviewActivity_ preview = started(LandingPagePreviewActivity_.class);
        String url = call("GET", "landing-pages/inYnJ", null).get("url").asText();
        WebView webView = preview.findViewById(R.id.webview);
        // The shadow records the last loadUrl argument. Polling allows the load to happen after
        // the activity starts.
        await("the page", () -> url.equals(shadowOf(webView).getLastLoadedUrl()));
        // The toolbar shows the page's display title, not its list name spring_sale_lp.
        assertEquals("Spring sale", String.valueOf(((Toolbar) preview.findViewById(R.id.toolbar)).getTitle()));
    }
}
