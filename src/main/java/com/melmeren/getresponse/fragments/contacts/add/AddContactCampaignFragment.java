/*
 * Lets the user pick the campaign for a new contact from a spinner filled by the shared campaign
 * observer. Each time the campaign list changes, the fragment rebuilds the adapter and selects
 * either the remembered position or the contact's or default campaign. It then pushes the selected
 * campaign to the sibling cycle fragment and to the parent AddContactFragment. Later user choices
 * take the same path through the spinner listener, and currentCampPosition remembers them. When a
 * contact is passed in, the whole campaign picker is hidden.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.utils.listeners.SimpleOnItemSelectedListener;

import java.util.List;

public class AddContactCampaignFragment extends BaseAAFragment {

    protected Contact contact;

    protected View containerView;
    protected TextView campTitleView;
    protected Spinner campSpinner;

    /**
     * Position the user last chose; null means no choice yet, so checkCurrentCamp falls back to
     * chooseCamp().
     */
    protected Integer currentCampPosition;

    protected CampaignsManager campaignsManager;

    /**
     * Expects the views to be bound already; a non-null contact hides the whole campaign block.
     */
    protected void init() {
        if (contact != null) {
            containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        data.getCampaignsObserver().connectAndNotify(this, this::campaignsObserverChanged);
    }


    private void campaignsObserverChanged(List<Campaign> campaigns) {
        // A single campaign leaves nothing to choose, so the spinner and its title are hidden;
        // zero or several campaigns show them.
        if (campaigns.size() == 1) {
            campSpinner.setVisibility(View.GONE);
            campTitleView.setVisibility(View.GONE);
        } else {
            campSpinner.setVisibility(View.VISIBLE);
            campTitleView.setVisibility(View.VISIBLE);
        }

        ArrayAdapter<Campaign> adapter = createAdapter(campaigns);
        campSpinner.setAdapter(adapter);
        checkCurrentCamp(campaigns);

        // Both the cycle fragment and the parent get the same selected campaign; the cast requires
        // this fragment to sit inside an AddContactFragment.
        getCycleFragment().refreshCycleInfo(getItem(campaigns, adapter));

        ((AddContactFragment) getParentFragment()).onCampaignChange(getItem(campaigns, adapter));

        // The listener is replaced on each list update so it reads items from the current adapter.
        initListener(adapter);
    }

    private void checkCurrentCamp(List<Campaign> campaigns) {
        if (currentCampPosition != null) {
            campSpinner.setSelection(currentCampPosition);
        } else {
            Campaign campaign = chooseCamp();
            campSpinner.setSelection(campaigns.indexOf(campaign));
        }
    }

    private Campaign getItem(List<Campaign> campaigns, ArrayAdapter<Campaign> adapter) {
        // A position of -1 (nothing selected) is clamped to 0, so the first campaign is used.
        return adapter.getItem(Math.max(0, Math.min(campaigns.size(), campSpinner.getSelectedItemPosition())));
    }

    private void initListener(final ArrayAdapter<Campaign> adapter) {
        campSpinner.setOnItemSelectedListener(new SimpleOnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Acts only once the spinner has a non-zero width and the fragment is attached to
                // an activity.
                if (parent.getWidth() > 0 && getActivity() != null) {
                    // Skips repeated callbacks for the position already stored, so the cycle
                    // fragment and parent are notified once per real change.
                    if (currentCampPosition == null || currentCampPosition != position) {
                        currentCampPosition = position;
                        getCycleFragment().refreshCycleInfo(adapter.getItem(position));
                        ((AddContactFragment) getParentFragment()).onCampaignChange(adapter.getItem(position));
                    }
                }
            }
        });
    }

    private Campaign chooseCamp() {
        if (contact != null) {
            return contact.getCampaign();
        } else {
            return campaignsManager.getDefaultCampaign();
        }
    }

    private ArrayAdapter<Campaign> createAdapter(List<Campaign> campaignList) {
        ArrayAdapter<Campaign> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, campaignList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    protected AddContactCycleFragment getCycleFragment() {
        // Looks up the sibling through getFragmentManager() by its container id, not through the
        // child fragment manager.
        return ((AddContactCycleFragment) getFragmentManager().findFragmentById(R.id.add_contact_cycle_fragment_container));
    }

    public Campaign getSelectedItem() {
        return (Campaign) campSpinner.getSelectedItem();
    }
}
