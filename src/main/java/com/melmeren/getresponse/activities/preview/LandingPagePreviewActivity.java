/*
 * Previews a landing page. open closes the screen when no landing page was supplied.
 * onConnectCallbacks either reattaches the pending download callback or requests the page by id
 * from the REST API. On success the toolbar is titled, the container size is recorded, the mobile
 * layout is applied unless desktop mode is set, and the web view loads the URL built by the
 * landing pages manager.
 */
package com.melmeren.getresponse.activities.preview;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.managers.LandingPagesManager;

public class LandingPagePreviewActivity extends PreviewActivity {
    LandingPage landingPage;

    LandingPagesManager landingPagesManager;

    @Override
    void open() {
        if (landingPage == null) {
            finish();
        }
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // A new request is made only when connectCallback returns false and a landing page is
        // present. Otherwise the existing callback is reattached and no second request is sent.
        if (!callbacksConnector.connectCallback(downloadLandingPageCallback) && landingPage != null) {
            GetResponseRestApi api = connection.getApi();
            api.landingPage(landingPage.getId(), generateCallback(downloadLandingPageCallback));
        }
    }

    Callback<LandingPageFull> downloadLandingPageCallback = new Callback.Builder<LandingPageFull>()
            .onSuccess(landingPageFull -> {
                toolbar.setTitle(landingPage.getMetaTitle());
                // The full container size is captured before showMobilePreview, which runs only
                // when desktop mode is off.
                fullWidth = webviewContainer.getMeasuredWidth();
                fullHeight = webviewContainer.getMeasuredHeight();

                if (!currentPreviewOnDesktop) {
                    showMobilePreview();
                }
                webView.loadUrl(landingPagesManager.getLandingPageUrl(landingPage));
            })
            .build();

    @Override
    protected String getScreenName() {
        return "Landing Page";
    }

}
