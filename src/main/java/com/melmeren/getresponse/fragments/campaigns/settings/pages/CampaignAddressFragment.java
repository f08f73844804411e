/*
 * Edits a campaign's postal address: company, street, city, zip and state fields, a country
 * spinner, and an address format chosen from US, EU or custom templates. initPostal fills the form
 * from the campaign argument and syncs the format radio group with the stored design. doneClick
 * validates the fields and the format, and only when all pass does savePostal send the new postal
 * data to the API. On success saveCallback puts the returned campaign into the CampaignSettings
 * fragment's details wrapper and goes back, so that screen shows the update.
 */
package com.melmeren.getresponse.fragments.campaigns.settings.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.observers.ObservableWrapper;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.campaigns.settings.CampaignSettings;
import com.melmeren.getresponse.fragments.campaigns.settings.CampaignSettings_;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.data.DateTimeUtils;

@GA("Campaign Address Settings")
@Title(R.string.campaign_settings)
public class CampaignAddressFragment extends BaseAAFragment {

    Campaign campaign;

    DateTimeUtils dateTimeUtils;

    RadioGroup formatGroup;

    TextView customFormatView;

    TextView companyView;

    TextView streetView;

    TextView cityView;

    TextView zipView;

    TextView stateView;

    Spinner countryView;

    /**
     * The lookup uses CampaignSettings_, the class the settings builder instantiates; setting the
     * wrapper notifies its listeners, such as that screen's showData.
     */
    Callback<Campaign> saveCallback = new DialogCallback.Builder<Campaign>(this)
            .onSuccess(camp -> {
                CampaignSettings campaignSettings =
                        findFragment(CampaignSettings_.class);
                ObservableWrapper<Campaign> campaignWrapper = campaignSettings.getCampaignDetailsWrapper();
                campaignWrapper.set(camp);
                back();
            })
            .build();

    /**
     * Requires campaign and its postal to be non-null. The check listener is installed before
     * initAddressFormat, so its check() call also runs formatChange and sets the custom field's
     * visibility.
     */
    void initPostal() {
        final Campaign.Postal postal = campaign.getPostal();
        companyView.requestFocus();
        companyView.setText(postal.getCompanyName());
        streetView.setText(postal.getStreet());
        cityView.setText(postal.getCity());
        zipView.setText(postal.getZipCode());
        stateView.setText(postal.getState());
        formatGroup.setOnCheckedChangeListener(this::formatChange);
        initAddressFormat(postal);
        initCountryList(postal.getCountry());
    }

    private void initCountryList(String country) {
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, dateTimeUtils.getCountries());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countryView.setAdapter(countryAdapter);
        // getPosition gives -1 when the country is absent from the list or null.
        countryView.setSelection(countryAdapter.getPosition(country));
    }

    /**
     * Choosing US or EU overwrites the format text with that template and hides the field;
     * choosing custom keeps the current text and shows it for editing.
     */
    private void formatChange(RadioGroup radioGroup, int i) {
        customFormatView.setVisibility(i == R.id.camp_address_format_custom ? View.VISIBLE : View.GONE);
        switch (i) {
            case R.id.camp_address_format_us:
                customFormatView.setText("[[name]], [[address]], [[city]], [[state]] [[zip]], [[country]]");
                break;
            case R.id.camp_address_format_eu:
                customFormatView.setText("[[name]], [[address]], [[zip]], [[city]], [[country]]");
                break;
        }
    }

    private void initAddressFormat(Campaign.Postal postal) {
        customFormatView.setText(postal.getDesign());
        // Needs a non-null design, since a switch on a null String throws. Only exact matches pick
        // a template: "[[name]], [[address]], [[zip]], [[city]], [[country]]" checks EU, while the
        // same text with an extra space falls to custom.
        switch (postal.getDesign()) {
            case "[[name]], [[address]], [[city]], [[state]] [[zip]], [[country]]":
                formatGroup.check(R.id.camp_address_format_us);
                break;
            case "[[name]], [[address]], [[zip]], [[city]], [[country]]":
                formatGroup.check(R.id.camp_address_format_eu);
                break;
            default:
                formatGroup.check(R.id.camp_address_format_custom);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_campaign_address);
    }

    /**
     * Each check runs even after one fails, so every bad field gets an error; valid is threaded
     * through so focus goes only to the first failure. Company is not checked. Example: street "A"
     * has length 1 < 2 and fails.
     */
    void doneClick() {
        boolean valid = true;
        valid = isValid(streetView, 2, 128, valid);
        valid = isValid(cityView, 2, 40, valid);
        valid = isValid(zipView, 2, 9, valid);
        valid = isValid(stateView, 2, 40, valid);
        valid = isValidFormat(customFormatView, valid);
        if (valid) {
            savePostal();
        }
    }

    /**
     * [[address]], [[city]], [[zip]] and [[country]] are required; [[name]] and [[state]] are
     * optional, so the EU template without [[state]] passes.
     */
    private boolean isValidFormat(TextView view, boolean valid) {
        String format = view.getText().toString();
        if(format.contains("[[address]]") && format.contains("[[city]]") && format.contains("[[zip]]")
                && format.contains("[[country]]")) {
            return valid;
        } else {
            view.setError(getString(R.string.must_contains));
            if (valid) {
                view.requestFocus();
            }
            return false;
        }

    }

    /**
     * Only the minimum length is compared; maxLength appears just in the error message.
     */
    private boolean isValid(TextView view, int minLength, int maxLength, boolean valid) {
        if (view.length() < minLength) {
            view.setError(getString(R.string.must_be_, minLength, maxLength));
            if (valid) {
                view.requestFocus();
            }
            return false;
        }
        return valid;
    }

    /**
     * Builds a new Postal from the form instead of editing the campaign's, so the argument
     * campaign stays as it was; the server's answer reaches the settings screen through
     * saveCallback. Null is passed for the two remaining settings arguments.
     */
    private void savePostal() {
        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.DATA_CHANGE, "campaignAddressUpdated");
        Campaign.Postal postal = new Campaign.Postal();
        postal.setCompanyName(companyView.getText().toString());
        postal.setStreet(streetView.getText().toString());
        postal.setCity(cityView.getText().toString());
        postal.setZipCode(zipView.getText().toString());
        postal.setState(stateView.getText().toString());
        postal.setCountry(countryView.getSelectedItem().toString());
        postal.setDesign(customFormatView.getText().toString());
        connection.getApi()
                .updateCampaignSettings(campaign.getId(), postal, null, null, generateCallback(saveCallback));
    }
}
