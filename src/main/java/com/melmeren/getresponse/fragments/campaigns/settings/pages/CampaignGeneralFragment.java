/*
 * Shows a campaign's general settings page (the postal-address switch, formatted address, logo
 * link, language and description) and keeps it in step with the campaign held by the parent
 * settings fragment. Once the views are bound, init subscribes campaignDetailsChanged to the
 * parent's ObservableWrapper, and each update refills every view. Toggling the switch changes
 * whether the address can be clicked for editing and asks the parent to save. The parent can read
 * the switch state back through getPostal. Every path reaches the parent by casting
 * getParentFragment, so the fragment must be hosted inside a CampaignSettings fragment.
 */
package com.melmeren.getresponse.fragments.campaigns.settings.pages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.github.kubatatami.judonetworking.observers.ObservableWrapper;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.campaigns.settings.CampaignSettings;
import com.melmeren.getresponse.utils.api.PostalUtils;
import com.melmeren.getresponse.utils.ui.SwitchUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EFragment(R.layout.fragment_campaign_general)
public class CampaignGeneralFragment extends BaseAAFragment {

    @ViewById(R.id.logo_link_container)
    View linkContainerView;

    @ViewById(R.id.camp_logo_link)
    TextView logoLinkView;

    @ViewById(R.id.camp_address)
    TextView addressView;

    @ViewById(R.id.camp_show_in_message)
    SwitchCompat showInMessageView;

    @ViewById(R.id.camp_language)
    TextView languageView;

    @ViewById(R.id.camp_description)
    TextView descriptionView;

    @AfterViews
    void init() {
        // All later view updates flow through this subscription, so the views must already be
        // bound when it is made.
        getCampaignsObserver().connectAndNotify(this, this::campaignDetailsChanged);
    }

    @Click(R.id.camp_address)
    void addressClick() {
        Campaign campaign = getCampaignsObserver().get();
        // A click before any campaign has arrived does nothing. The address is clickable only
        // while the postal switch is on (see showAddressEditButton), so the switch also gates this
        // path.
        if (campaign != null) {
            getMainActivity().openFragment(CampaignAddressFragment_.builder().campaign(campaign).build(), true);
        }
    }

    private void campaignDetailsChanged(Campaign campaign) {
        // A null campaign leaves whatever the views showed before.
        if (campaign != null) {
            boolean addPostalToMsg = campaign.getPostal().getAddPostalToMessages();
            // The listener passed here persists each later toggle through the parent.
            SwitchUtils.setSwitchValueAndListener(showInMessageView, addPostalToMsg, this::onAddPostalToMessages);

            addressView.setText(PostalUtils.buildAddress(campaign.getPostal()));
            // Reuses the stored flag so the edit icon and clickability match the switch on load,
            // not only after a toggle.
            showAddressEditButton(addPostalToMsg);

            // The logo link row is shown only when the logo string is non-empty.
            linkContainerView.setVisibility(campaign.getProfile().getLogo().isEmpty() ? View.GONE : View.VISIBLE);
            logoLinkView.setText(campaign.getProfile().getLogoLinkUrl());

            // Turns the language code into a name in the device's default locale. For example,
            // "de" shows as "German" on an English device.
            languageView.setText(new Locale(campaign.getLanguageCode()).getDisplayLanguage());
            descriptionView.setText(campaign.getProfile().getDescription());
        }
    }

    private void showAddressEditButton(boolean addPostalToMsg) {
        addressView.setClickable(addPostalToMsg);
        // The edit icon is attached as the right-hand compound drawable only while the address is
        // editable; otherwise the right slot is cleared.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_edit_gray_24dp, getContext().getTheme());
        addressView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                addPostalToMsg ? drawable : null, null);
    }

    private void onAddPostalToMessages(CompoundButton compoundButton, boolean show) {
        showAddressEditButton(show);
        getSettingsFragment().saveCampaignSettings();
    }

    /**
     * Only the add-to-messages flag is set from the switch; the other Postal fields keep whatever
     * the no-argument constructor gives them.
     */
    public Campaign.Postal getPostal() {
        Campaign.Postal postal = new Campaign.Postal();
        postal.setAddPostalToMessages(showInMessageView.isChecked());
        return postal;
    }

    private ObservableWrapper<Campaign> getCampaignsObserver() {
        return getSettingsFragment().getCampaignDetailsWrapper();
    }

    private CampaignSettings getSettingsFragment() {
        // Throws ClassCastException if the parent fragment is not a CampaignSettings.
        return (CampaignSettings) getParentFragment();
    }
}
