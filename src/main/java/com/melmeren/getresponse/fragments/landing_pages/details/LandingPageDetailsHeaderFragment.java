/*
 * Gives the image-preview header base the landing page's preview image url, built from the
 * connection's image domain, and the ImageView the image should be loaded into.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.widget.ImageView;

import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.fragments.base.details.ImagePreviewHeader;

public class LandingPageDetailsHeaderFragment extends ImagePreviewHeader {

    protected LandingPage landingPage;

    protected ImageView previewView;

    @Override
    public String getUrl() {
        return landingPage.getImageUrl(connection.getImageDomain(), false);
    }

    @Override
    public ImageView getPreviewImageView() {
        return previewView;
    }

}
