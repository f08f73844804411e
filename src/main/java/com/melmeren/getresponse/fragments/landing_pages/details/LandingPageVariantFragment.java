/*
 * Shows one landing page variant: its letter name, a crown for the winner, subscriber and visitor
 * counts, sign-up percentage and a preview image. Views, variant and landingPageId are all set
 * from outside, and init may run only once every one of them is present.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

public class LandingPageVariantFragment extends BaseAAFragment {

    protected TextView nameView;

    protected TextView subscribersView;

    protected TextView visitorsView;

    protected TextView signUpView;

    protected LandingPageFull.Variant variant;

    protected String landingPageId;

    protected ImageView previewView;

    /**
     * Requires variant, connection, imageManager and all five view fields to be non-null.
     */
    protected void init() {
        // Only the winning variant gets the crown drawable to the left of its name.
        if (variant.getWinner()) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.crown, 0, 0, 0);
        }
        // The variant index is turned into a letter by offset from 'A': 0 gives A, 1 gives B, 2
        // gives C.
        nameView.setText(getString(R.string.variant, Character.valueOf((char) ('A' + variant.getVariant()))));
        // Counts are shown as plain decimal text through string concatenation.
        subscribersView.setText(variant.getSubscribed() + "");
        visitorsView.setText(variant.getVisitors() + "");
        // Percentage comes from StatisticsUtils.getPercent of subscribed over visitors, then " %"
        // is appended.
        signUpView.setText(StatisticsUtils.getPercent(variant.getSubscribed(), variant.getVisitors()) + " %");
        // The preview URL is built from the connection's image domain and this landing page id,
        // then handed to the image manager with a placeholder drawable.
        String newsletterImgUrl = variant.getImageUrl(connection.getImageDomain(), landingPageId);
        imageManager.showImageWithPlaceholder(newsletterImgUrl, previewView,
                R.drawable.newsletter_placeholder);
    }

}
