/*
 * Shows a spinner of campaigns on the first step of composing a newsletter and keeps track of the
 * chosen one. Once the views exist, initObservers subscribes to the campaigns observer in data. On
 * each update, campaignsObserverChanged rebuilds the adapter, picks the row to select and asks the
 * parent header fragment to re-run checkNext. The parent reads the result through
 * getSelectedCampaign.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.fragment_step1_newsletter_header_campaign)
public class Step1NewsletterInternalCampaignFragment extends BaseAAFragment {

    @Bean
    protected CampaignsManager campaignsManager;

    @ViewById(R.id.compose_email_camp_name)
    protected Spinner campSpinner;

    @ViewById(R.id.compose_email_camp_name_title)
    protected View campTextView;

    @FragmentArg
    protected Newsletter message;

    @Bean
    protected SendNewsletterBean sendNewsletterBean;

    /**
     * Mirrors the spinner's current pick and survives recreation through instance state. When it
     * is set, it outranks every other source in setCurrentCampaign.
     */
    @InstanceState
    protected Campaign selectedCampaign;

    @AfterViews
    void initObservers() {
        data.getCampaignsObserver().connectAndNotify(this, this::campaignsObserverChanged);
    }

    private void campaignsObserverChanged(List<Campaign> campaigns) {
        // With exactly one campaign there is nothing to choose, so the spinner and its title are
        // hidden. The adapter is still set below, so the spinner keeps its item for the parent to
        // read.
        if (campaigns.size() == 1) {
            campSpinner.setVisibility(View.GONE);
            campTextView.setVisibility(View.GONE);
        }
        initCampaignAdapter(campaigns);
        setCurrentCampaign(campaigns);
        getParent().checkNext();
    }

    /**
     * Picks the row by priority: selectedCampaign first, then the campaign found by
     * getCurrentCampaignId, then the manager's default campaign. The index comes from
     * List.indexOf, which compares with Campaign.equals and gives -1 when the campaign is not in
     * the list.
     */
    private void setCurrentCampaign(List<Campaign> campaigns) {
        Campaign def = campaignsManager.getDefaultCampaign();
        String currentCampaign = getCurrentCampaignId();

        // A non-null id is looked up in the campaign map, and an id missing from the map yields
        // null. For example, id "x" resolves to the map's entry for "x"; if there is none,
        // indexOf(null) gives -1.
        Campaign cam = currentCampaign != null ? data.getCampaignMapObserver().get().get(currentCampaign) : def;

        campSpinner.setSelection(campaigns.indexOf(selectedCampaign != null ? selectedCampaign : cam));
    }

    /**
     * The campaign id already set on the newsletter held by sendNewsletterBean wins over the one
     * on the message argument. The result is null when neither has an id.
     */
    private String getCurrentCampaignId() {
        if (sendNewsletterBean.getNewNewsletter().getCampaignId() != null)
            return sendNewsletterBean.getNewNewsletter().getCampaignId();

        if (message != null)
            return message.getCampaignId();

        return null;
    }

    /**
     * Runs on every observer update and replaces the spinner's adapter each time. The listener
     * copies each pick into selectedCampaign, so the pick is saved with instance state.
     */
    private void initCampaignAdapter(List<Campaign> list) {
        final ArrayAdapter<Campaign> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        campSpinner.setAdapter(adapter);
        campSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                selectedCampaign = adapter.getItem(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                selectedCampaign = null;
            }
        });
    }

    /**
     * Assumes this fragment is nested inside Step1NewsletterHeaderFragment; any other parent makes
     * the cast throw ClassCastException.
     */
    private Step1NewsletterHeaderFragment getParent() {
        return (Step1NewsletterHeaderFragment) getParentFragment();
    }

    /**
     * Reads the spinner directly rather than selectedCampaign.
     */
    public Campaign getSelectedCampaign() {
        return (Campaign) campSpinner.getSelectedItem();
    }

}
