/*
 * Fills the form information panel from a Form passed in by the details screen: the campaign name
 * and opt-in setting, the thank-you behaviour and the already-subscribed behaviour. Nothing is
 * shown until refresh is called, and each call rewrites every section. The opt-in line arrives
 * from a separate campaign request, so it can update after the other sections.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.view.View;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.details.RefreshableFragment;

public class FormInfoFragment extends BaseAAFragment implements RefreshableFragment<Form> {

    protected TextView campView;
    protected TextView campDetailsView;
    protected TextView thankYouView;
    protected TextView thankYouDetailsView;
    protected TextView formAlreadySubscribedType;
    protected TextView formAlreadySubscribedUrl;
    protected TextView descriptionView;
    protected View descriptionContainerView;
    protected View descriptionDividerView;


    @Override
    public void refresh(Form form) {
        setCampaignInfo(form);
        setThankYouType(form);
        setSubscribedType(form);
        setDescription();
    }


    /**
     * The description section is always hidden; no form data is read for it.
     */
    private void setDescription() {
        descriptionContainerView.setVisibility(View.GONE);
        descriptionDividerView.setVisibility(View.GONE);
    }

    /**
     * CUSTOM_URL is the only case that shows the URL line, filling it before making it visible;
     * UNKNOWN blanks the label. A value not listed in the switch leaves the views as they were.
     */
    private void setSubscribedType(Form form) {
        switch (form.getSettings().getAlreadySubscribedType()) {
            case DEFAULT:
                formAlreadySubscribedType.setText(R.string._default);
                formAlreadySubscribedUrl.setVisibility(View.GONE);
                break;
            case STAY_ON_PAGE:
                formAlreadySubscribedType.setText(R.string.stay_on_page);
                formAlreadySubscribedUrl.setVisibility(View.GONE);
                break;
            case CUSTOM_URL:
                formAlreadySubscribedUrl.setText(form.getSettings().getAlreadySubscribedUrl());
                formAlreadySubscribedUrl.setVisibility(View.VISIBLE);
                formAlreadySubscribedType.setText(R.string.custom_thank_you_page);
                break;
            case UNKNOWN:
                formAlreadySubscribedUrl.setVisibility(View.GONE);
                formAlreadySubscribedType.setText("");
                break;
        }
    }

    /**
     * Mirrors the already-subscribed logic for the thank-you setting: only CUSTOM_URL shows the
     * URL, under the custom thank-you page label.
     */
    private void setThankYouType(Form form) {
        switch (form.getSettings().getThankYouType()) {
            case DEFAULT:
                thankYouView.setText(R.string._default);
                thankYouDetailsView.setVisibility(View.GONE);
                break;
            case STAY_ON_PAGE:
                thankYouView.setText(R.string.stay_on_page);
                thankYouDetailsView.setVisibility(View.GONE);
                break;
            case CUSTOM_URL:
                thankYouDetailsView.setText(form.getSettings().getThankYouUrl());
                thankYouDetailsView.setVisibility(View.VISIBLE);
                thankYouView.setText(R.string.custom_thank_you_page);
                break;
            case UNKNOWN:
                thankYouDetailsView.setVisibility(View.GONE);
                thankYouView.setText("");
                break;
        }
    }

    private void setCampaignInfo(Form form) {
        // Looked up in the cached campaign map. When the campaign is missing, the name is blanked,
        // no request is made, and campDetailsView is cleared.
        Campaign campaign = data.getCampaignMapObserver().get().get(form.getCampaign().getId());
        campView.setText(campaign != null ? campaign.getName() : "");
        if (campaign != null) {
            // Fetches the full campaign to learn its email opt-in type; the callback is bound to
            // this fragment.
            connection.getApi().campaign(campaign.getId(),
                    new FragmentCallback.Builder<Campaign>(this)
                            .onSuccess((c) -> {
                                // SINGLE means confirmed opt-in is off, DOUBLE means it is on, and
                                // UNKNOWN clears the line.
                                switch (c.getOptinTypes().getEmail()) {
                                    case SINGLE:
                                        campDetailsView.setText(R.string.confirmed_opt_in_off);
                                        break;
                                    case DOUBLE:
                                        campDetailsView.setText(R.string.confirmed_opt_in_on);
                                        break;
                                    case UNKNOWN:
                                        campDetailsView.setText("");
                                        break;
                                }

                            })
                            .build());
        } else {
            campDetailsView.setText("");
        }
    }
}
