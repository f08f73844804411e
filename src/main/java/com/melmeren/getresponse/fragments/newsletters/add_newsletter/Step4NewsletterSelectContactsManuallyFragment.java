package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.base.NextButtonFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.models.filters.Filter;
import com.melmeren.getresponse.ui.contacts.lists.base.HasContactFilter;
import com.melmeren.getresponse.ui.contacts.lists.selectedForSend.SelectedForSendContactListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@GA("Message Manual Recipients Selection")
@Subtitle(R.string.modify_selection)
@Title(R.string.new_message)
public class Step4NewsletterSelectContactsManuallyFragment extends NextButtonFragment implements HasContactFilter {

    protected ArrayList<Campaign> campaigns;
    protected Boolean correction = false;
    protected CampaignsManager campaignsManager;
    private SelectedForSendContactListFragment contactsListFragment;
    protected HashMap<Integer, String> gaDimension;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_step4_select_contacts);
    }

    @Override
    protected boolean isNextEnabled() {
        // This relies on start() having set contactsListFragment. It throws NullPointerException
        // if called before that.
        return contactsListFragment.getPresenter().hasSelectedContacts();
    }

    @Override
    protected void nextButtonClick() {
        // The selection is copied into a new set, so duplicate contacts collapse and later changes
        // in the presenter do not alter the stored send settings.
        getNewsletter().getSendSettings().setSelectedContacts(new HashSet<>(contactsListFragment.getPresenter().getSelectedContacts()));
        getNewsletter().getSendSettings().setSelectedCampaigns(campaignsManager.convertCampaignListToCampaigns(campaigns));
        // In correction mode the user returns to the previous screen instead of moving forward to
        // the summary.
        if (correction) {
            back();
        } else {
            getMainActivity().openFragment(Step5NewsletterSummaryFragment_.builder().gaDimension(gaDimension).build(), true);
        }
    }

    protected void start() {
        // After the fragment is recreated, the child list is already registered under this id and
        // is reused. Only on first creation is a new one added, which keeps the container from
        // holding two lists.
        contactsListFragment = (SelectedForSendContactListFragment) getChildFragmentManager().findFragmentById(R.id.select_contacts_list_fragment);
        if (contactsListFragment == null) {
            // correction must be non-null here, because unboxing a null Boolean throws. In
            // correction mode the earlier selection is preloaded. Otherwise null means nothing is
            // preselected.
            if (correction) {
                contactsListFragment = SelectedForSendContactListFragment.create(campaigns, getNewsletter().getSendSettings().getSelectedContacts());
            } else {
                contactsListFragment = SelectedForSendContactListFragment.create(campaigns, null);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.select_contacts_list_fragment, contactsListFragment).commit();
        }
    }

    public SelectedForSendContactListFragment getContactsListFragment() {
        return contactsListFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (contactsListFragment != null) {
            // Android notifies only the fragment whose hidden state changed, so the change is
            // passed on to the child list by hand.
            contactsListFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void replaceFilter(Filter filter, int currentItemPosition) {
        // This delegates to the child list and throws NullPointerException if start() has not yet
        // run.
        getContactsListFragment().replaceFilter(filter, currentItemPosition);
    }

    @Override
    public void addFilter(Filter filter) {
        getContactsListFragment().addFilter(filter);
    }
}
