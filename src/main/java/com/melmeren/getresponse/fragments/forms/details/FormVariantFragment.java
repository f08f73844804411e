/*
 * Fills one variant's card of a form with its name letter, a crown for the winner, subscriber and
 * visitor counts, a sign-up rate and a preview image. variant, formId and all five views must
 * already be set when init runs.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

public class FormVariantFragment extends BaseAAFragment {

    protected Form.Variant variant;

    String formId;

    protected TextView nameView;

    protected ImageView previewView;

    protected TextView subscribersView;

    protected TextView signUpView;

    protected TextView visitorsView;

    protected void init() {
        if(variant.getWinner()) {
            // The crown goes in the left drawable slot; the zeros leave the top, right and bottom
            // slots empty.
            nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.crown, 0, 0, 0);
        }
        // Variant index 0, 1, 2... is shown as letter A, B, C...
        nameView.setText(getString(R.string.variant, (char)('A' + variant.getVariant())));
        Form.FormStatistics stats = variant.getStatistics();
        subscribersView.setText(numberFormat.integer(stats.getSubscribed()));
        visitorsView.setText(numberFormat.integer(stats.getVisitors()));
        // The rate is subscribed divided by visitors, with 0 used when there are no visitors so
        // the division never runs on zero; for example, 25 of 200 gives 0.125.
        signUpView.setText(numberFormat.percent(stats.getVisitors() != 0 ? (double) stats.getSubscribed() / stats.getVisitors() : 0, 0));
        // The preview URL is built from the form id and the connection's image domain.
        String url = variant.getImageUrl(formId, connection.getImageDomain(), false);
        imageManager.showImageWithPlaceholder(url, previewView, R.drawable.newsletter_placeholder);
    }

}
