/*
 * Runs with a tablet-sized screen. It opens an autoresponder's details, then its preview activity,
 * and checks that the web view received exactly the HTML body the server stores for that
 * autoresponder.
 */
package com.melmeren.getresponse.autoresponders;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.preview.MessagePreviewActivity_;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static com.melmeren.getresponse.autoresponders.AutorespondersSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a tablet the details' preview button opens the message in its own screen, which
 * shows the body the server holds.
 */
@Config(qualifiers = "sw600dp")
public class MessagePreviewTest extends AppTestBase {

    @Test
    public void previewButtonShowsTheBodyFromTheServer() throws Exception {
        MainActivity_ main = signedIn();
        openFromMenu(main, R.string.autoresponders);
        rowOf(awaitText(main, "getting_started_tips")).findViewById(R.id.itemView).performClick();
        // shown picks the visible preview button, since hidden screens keep their own views.
        shown(main, R.id.fab__preview).performClick();

        MessagePreviewActivity_ preview = started(MessagePreviewActivity_.class);
        // The expected body is read from the server's content.html, so the test follows whatever
        // the server holds.
        String html = call("GET", "autoresponders/dxH5j", null).get("content").get("html").asText();
        WebView webView = preview.findViewById(R.id.webview);
        // getLastLoadDataWithBaseURL is null until the first such load, so it is checked before
        // its data is read.
        await("the body", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null && html.equals(shadowOf(webView).getLastLoadDataWithBaseURL().data));
        // The toolbar title is the autoresponder's name, not its subject.
        assertEquals("getting_started_tips", String.valueOf(((Toolbar) preview.findViewById(R.id.toolbar)).getTitle()));
    }
}
