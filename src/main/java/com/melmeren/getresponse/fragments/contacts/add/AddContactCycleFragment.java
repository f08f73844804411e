/*
 * Shows the autoresponders of a contact's campaign in a spinner and remembers the user's pick.
 * start sets up the adapter and listener and, when a contact is set, finds its campaign in the
 * shared campaign map and calls refreshCycleInfo. refreshCycleInfo resets the list and requests
 * the campaign's autoresponders. On success, fillCycleAdapter rebuilds the list from the
 * time-based entries and adds placeholders for the contact's day and for day 0. It then sorts the
 * list and selects either the earlier pick or the contact's day.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.github.kubatatami.judonetworking.builders.CallbackBuilder;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.contacts.CycleAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.api.CycleMessageComparator;
import com.melmeren.getresponse.utils.listeners.SimpleOnItemSelectedListener;

import java.util.List;
import java.util.Map;

public class AddContactCycleFragment extends BaseAAFragment {

    protected Spinner cycleSpinner;

    protected Contact contact;

    private CycleAdapter cycleAdapter;

    /**
     * Last entry picked after layout; fillCycleAdapter prefers it over the contact's day while it
     * is still in the list.
     */
    protected Autoresponder currentCycleMessage;


    protected void start() {

        cycleAdapter=new CycleAdapter(getActivity(),android.R.layout.simple_spinner_dropdown_item);
        cycleAdapter.setDropDownViewResource(android.R.layout.simple_list_item_2);
        // A single placeholder entry so the spinner has content before the request completes.
        cycleAdapter.add(new Autoresponder.DummyAutoresponder(getString(R.string.no_cycle)));
        cycleSpinner.setAdapter(cycleAdapter);
        cycleSpinner.setOnItemSelectedListener(new SimpleOnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /** Only selections made once the spinner has been laid out are remembered */
                if(parent.getWidth()>0){
                    currentCycleMessage=(Autoresponder) cycleAdapter.getItem(position);
                }
            }
        });

        if(contact != null) {
            Campaign campaign = (Campaign) ((Map) data.getCampaignMapObserver().get()).get(contact.getCampaignId());
            refreshCycleInfo(campaign);
        }
    }


    public void refreshCycleInfo(final Campaign campaign) {
        // Notifications stay off during clear and add, so the spinner sees one change at
        // notifyDataSetChanged instead of one per edit.
        cycleAdapter.setNotifyOnChange(false);
        cycleAdapter.clear();
        cycleAdapter.add(new Autoresponder.DummyAutoresponder(getString(R.string.no_cycle)));
        cycleAdapter.notifyDataSetChanged();
        final AddContactCycleFragment gThis=this;

        // The callback is tied to this fragment through FragmentCallback; on success the list goes
        // to fillCycleAdapter.
        connection.getApi().autoresponders(campaign.getId(),
            (CallbackBuilder) FragmentCallback.<List<Autoresponder>>builder(this)
                .onSuccess(responders -> gThis.fillCycleAdapter(responders)));
    }

    private void fillCycleAdapter(List<Autoresponder> responders) {
        Autoresponder selectedAutoresponder = null;
        Integer dayOfCycle = getDayOfCycle();
        cycleAdapter.setNotifyOnChange(false);
        cycleAdapter.clear();
        // First pass: finds the time-based entry whose day equals the contact's day; with several
        // matches the last one wins, and a null day matches none.
        for (Autoresponder autoresponder : responders) {
            if (autoresponder.isTimeBased()) {
                if (autoresponder.getDayOfCycle().equals(dayOfCycle)) {
                    selectedAutoresponder = autoresponder;
                }
            }
        }
        cycleAdapter.add(new Autoresponder.DummyAutoresponder(getString(R.string.no_cycle)));
        for (Autoresponder autoresponder : responders) {
            if (autoresponder.isTimeBased()) {
                cycleAdapter.add(autoresponder);
            }
        }
        // The contact has a day but no message on it, e.g. day 5 with messages only on days 3 and
        // 7: a no_messages entry for day 5 is added and selected.
        if (selectedAutoresponder == null && dayOfCycle != null) {
            selectedAutoresponder = new Autoresponder(
                    getString(R.string.no_messages),
                    dayOfCycle);
            cycleAdapter.add(selectedAutoresponder);
        }
        cycleAdapter.sort(new CycleMessageComparator());
        // Checks the item at position 1 after sorting; with fewer than two items, or a day other
        // than 0 there, a day-0 entry is added and the list sorted again.
        if(cycleAdapter.getCount()<2||!cycleAdapter.getItem(1).getDayOfCycle().equals(0)){
            cycleAdapter.add(new Autoresponder(
                    getString(R.string.day_of_cycle_0),
                    0));
            cycleAdapter.sort(new CycleMessageComparator());
        }
        // An earlier pick still present in the list overrides the contact's day.
        if(currentCycleMessage!=null&&cycleAdapter.getPosition(currentCycleMessage)!=-1){
            selectedAutoresponder=currentCycleMessage;
        }
        if (selectedAutoresponder != null) {
            int selectedPosition = cycleAdapter.getPosition(selectedAutoresponder);
            cycleSpinner.setSelection(selectedPosition);
        }
        cycleAdapter.notifyDataSetChanged();
    }

    public Integer getDayOfCycle() {
        // Null when no contact was passed, which skips the contact's-day steps in
        // fillCycleAdapter.
        return contact == null ? null : contact.getDayOfCycle();
    }

    public Autoresponder getSelectedItem() {
        // Reads straight from the spinner, so the no_cycle entry can be returned.
        return (Autoresponder) cycleSpinner.getSelectedItem();
    }
}
