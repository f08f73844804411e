/*
 * Third step: lists only the campaigns that have contacts, lets the user toggle them, and shows
 * the total contact count of the selection. The selection lives in the adapter and survives
 * recreation through saved state. The campaigns observer refills the list, and in correction mode
 * it adds back the campaigns already chosen in the draft. Both next and modify first write the
 * selected campaign ids into fresh send settings on the draft.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.newsletters.RecipientsAdapter;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.base.NextButtonFragment;
import com.melmeren.getresponse.managers.ContactsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@GA("Message Campaign Selection")
@Subtitle(R.string.select_recipients)
@Title(R.string.new_message)
public class Step3NewsletterSelectRecipientsFragment extends NextButtonFragment {

	protected TextView recipientsCountView;
	protected TextView modifyRecipientsView;
	protected ListView recipientsListView;
	protected ContactsManager contactsManager;
	private RecipientsAdapter adapter;

	protected HashMap<Integer, String> gaDimension;
	/**
	 * With correction, nextButtonClick goes back only when fromContacts is false; otherwise it
	 * continues to the summary.
	 */
	protected Boolean fromContacts = false;
	protected Boolean correction = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		return wrapView(inflater, group, R.layout.fragment_step3_select_recipients);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The selection is copied into a HashSet so it can be saved as a Serializable.
		outState.putSerializable("selectedItems", new HashSet<Campaign>(adapter.getSelected()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is created once, and its restored selection is set before start() attaches
		// it to the list.
		if (adapter == null) {
			adapter = new RecipientsAdapter(getActivity());
		}
		if (savedInstanceState != null) {
			Set<Campaign> savedSelected = (Set<Campaign>) savedInstanceState.getSerializable("selectedItems");
			adapter.setSelected(savedSelected);
		}
	}

	protected void start() {
		checkState();
		recipientsListView.setAdapter(adapter);
		// Tapping a row toggles its campaign in the selection, then refreshes the list and the
		// count.
		recipientsListView.setOnItemClickListener((adapterView, view, i, l) -> {
			if (adapter.getSelected().contains(adapter.getItem(i))) {
				adapter.getSelected().remove(adapter.getItem(i));
			} else {
				adapter.getSelected().add(adapter.getItem(i));
			}
			adapter.notifyDataSetChanged();
			checkState();
		});
		// Each delivery from the campaigns observer rebuilds the list through
		// campaignsObserverChanged.
		data.getCampaignsObserver().connectAndNotify(this, campaign -> campaignsObserverChanged(campaign));
	}

	private void campaignsObserverChanged(List<Campaign> campaign) {
		adapter.preHoneycombAddAll(prepareCampaignListWithContacts(campaign), true);
		// In correction mode, the campaigns stored in the draft's send settings are added back to
		// the selection after each reload.
		if (correction) {
			adapter.getSelected().addAll(sendNewsletterBean.getCampsFromIds(getNewsletter().getSendSettings().getSelectedCampaigns()));
			adapter.notifyDataSetChanged();
			checkState();
		}
	}

	/**
	 * Does nothing while there is no activity. Otherwise it sums the contacts of the selected
	 * campaigns: two campaigns with 3 and 5 contacts show 8. A total of 0 greys out and disables
	 * modify.
	 */
	private void checkState() {
		if (getActivity() != null) {
			int selected = 0;
			for (Campaign selectedCamp : adapter.getSelected()) {
				selected += contactsManager.getContactAmount(selectedCamp);
			}
			recipientsCountView.setText(selected + "");
			@ColorInt int color = ContextCompat.getColor(getContext(), selected == 0 ? R.color.light_gray : R.color.blue);
			modifyRecipientsView.setTextColor(color);
			// Index 0 of getCompoundDrawables is the left drawable, tinted to match the text.
			modifyRecipientsView.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			modifyRecipientsView.setEnabled(selected != 0);
			checkNext();
		}
	}

	@Override
	protected boolean isNextEnabled() {
		return adapter.getSelected().size() > 0;
	}

	/**
	 * Adds every listed campaign to the selection, then refreshes the count.
	 */
	public void selectAllClicked() {
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getSelected().add(adapter.getItem(i));
		}
		adapter.notifyDataSetChanged();
		checkState();
	}

	/**
	 * Keeps only campaigns whose contact amount is above zero.
	 */
	private List<Campaign> prepareCampaignListWithContacts(List<Campaign> campaigns) {
		List<Campaign> campaignList = new ArrayList<>();
		for (Campaign camp : campaigns) {
			if (contactsManager.getContactAmount(camp) > 0) {
				campaignList.add(camp);
			}
		}
		return campaignList;
	}

	/**
	 * The ids are saved first; step four then gets a copy of the selected campaigns.
	 */
	protected void modifySelectionClicked() {
		updateCampaignsData();
		getMainActivity().openFragment(Step4NewsletterSelectContactsManuallyFragment_.builder().gaDimension(gaDimension)
						.campaigns(new ArrayList<Campaign>(adapter.getSelected())).build(),
				true);
	}

	@Override
	protected void nextButtonClick() {
		updateCampaignsData();
		if (correction && !fromContacts) {
			back();
		} else {
			getMainActivity().openFragment(Step5NewsletterSummaryFragment_.builder().gaDimension(gaDimension).build(), true);
		}
	}

	/**
	 * New send settings replace any earlier ones, so previously chosen contacts are dropped in
	 * favour of the campaign ids.
	 */
	private void updateCampaignsData() {
		Newsletter.SendSettings sendSettings = new Newsletter.SendSettings();
		sendSettings.setSelectedCampaigns(sendNewsletterBean.getCampIds(adapter.getSelected()));
		getNewsletter().setSendSettings(sendSettings);
	}

}
