package com.melmeren.getresponse.marketing;

import android.content.Intent;
import android.webkit.WebView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.models.lists.LandingPagePinList;
import com.melmeren.getresponse.utils.PersistUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's landing pages entry lists the pages; a tap opens one's details with its
 * statistics and info (its list's opt-in from the server); its menu shares it, views it online
 * and pins it, and its subscribers open the contacts who came through landing pages.
 */
public class LandingPagesTest extends AppTestBase {

    @Test
    public void listOpensDetailsThatShareAndPinAndListSubscribers() throws Exception {
        MainActivity_ main = signedIn();
        scrollMenuDown(main);
        openFromMenu(main, R.string.landing_pages);

        rowOf(awaitText(main, "ebook_lp")).performClick();
        awaitText(main, "Ten e-mail tips");
        awaitText(main, "https://shop.example/thanks");
        awaitText(main, "220");
        awaitText(main, main.getString(R.string.confirmed_opt_in_on));

        shadowOf(main).clickMenuItem(R.id.landing_page_details_share);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Free e-book: "));

        shadowOf(main).clickMenuItem(R.id.landing_page_details_view_online);
        await("the page online", () -> main.findViewById(R.id.web_view) != null
                && "https://ebook.shop.example".equals(shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl()));
        main.onBackPressed();

        shadowOf(main).clickMenuItem(R.id.landing_page_details_pin);
        assertTrue(PersistUtils.get(main, LandingPagePinList.class).contains("qodow"));

        main.findViewById(R.id.subscribers_click_container).performClick();
        awaitText(main, "Chloe Meyer");
    }
}
