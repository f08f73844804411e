/*
 * Fills the campaign, thank-you page and description rows of the landing-page details screen
 * whenever the parent passes it a full landing page through refresh(). The campaign name comes
 * from the cached campaign map. The confirmed opt-in text needs a second API call for that
 * campaign, so it shows up after the rest of the rows.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.view.View;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;

public class LandingPageInfoFragment extends BaseAAFragment implements RefreshableFragment<LandingPageFull> {

    protected TextView campView;

    protected TextView campDetailsView;

    protected TextView thankYouView;

    protected TextView thankYouDetailsView;

    protected View descriptionContainerView, descriptionDividerView;

    protected TextView descriptionView;

    @Override
    public void refresh(LandingPageFull page) {
        setCampaignInfo(page);
        setThankYouType(page);
        setDescription(page);
    }

    private void setDescription(LandingPageFull page) {
        // A null or empty description hides both the description block and its divider, so no
        // empty row is shown.
        if (page.getMetaDescription() != null && !page.getMetaDescription().equals("")) {
            descriptionView.setText(page.getMetaDescription());
            descriptionContainerView.setVisibility(View.VISIBLE);
            descriptionDividerView.setVisibility(View.VISIBLE);
        } else {
            descriptionContainerView.setVisibility(View.GONE);
            descriptionDividerView.setVisibility(View.GONE);
        }
    }

    private void setThankYouType(LandingPageFull page) {
        // Each known type sets the label and either shows the detail line or hides it. Only
        // CUSTOM_URL shows a detail line, which holds the custom url.
        switch (page.getThankYouPageType()) {
            case CUSTOM_URL:
                thankYouDetailsView.setText(page.getThankYouPageUrl());
                thankYouDetailsView.setVisibility(View.VISIBLE);
                thankYouView.setText(R.string.custom_thank_you_page);
                break;
            case DEFAULT:
                thankYouView.setText(R.string._default);
                thankYouDetailsView.setVisibility(View.GONE);
                break;
            case STAY_ON_PAGE:
                thankYouView.setText(R.string.stay_on_page);
                thankYouDetailsView.setVisibility(View.GONE);
                break;
            case UNKNOWN:
                thankYouDetailsView.setVisibility(View.GONE);
                thankYouView.setText("");
                break;
        }
    }

    private void setCampaignInfo(final LandingPageFull page) {
        // If the campaign is missing from the cached map, the name is blank and no request is
        // made, and campDetailsView is cleared.
        Campaign campaign = data.getCampaignMapObserver().get().get(page.getCampaign().getId());
        campView.setText(campaign != null ? campaign.getName() : "");
        if (campaign != null) {
            // The opt-in text is filled in only when this request succeeds. A DOUBLE email opt-in
            // shows confirmed opt-in on, SINGLE shows off, and UNKNOWN leaves it blank.
            connection.getApi().campaign(campaign.getId(), new FragmentCallback.Builder<Campaign>(LandingPageInfoFragment.this).onSuccess(result -> {
                switch (result.getOptinTypes().getEmail()) {
                    case DOUBLE:
                        campDetailsView.setText(R.string.confirmed_opt_in_on);
                        break;
                    case SINGLE:
                        campDetailsView.setText(R.string.confirmed_opt_in_off);
                        break;
                    case UNKNOWN:
                        campDetailsView.setText("");
                        break;
                }
            }).build());
        } else {
            campDetailsView.setText("");
        }
    }

}
