/*
 * Activity row for a created autoresponder. It shows the autoresponders icon and a message naming
 * the autoresponder at its creation time. A click opens the details fragment for that same
 * autoresponder through MainActivity.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.fragments.autoresponders.details.AutoresponderDetailsFragment_;

import org.joda.time.LocalDateTime;

public class AutoresponderCreatedOnView extends AccountActivityItemView<Autoresponder> implements CustomViewAdapter.Clickable {

	public AutoresponderCreatedOnView(Context context) {
		super(context);
	}

	@Override
	@DrawableRes
	public int getIcon() {
		return R.drawable.ic_menu_autoresponders;
	}

	@Override
	public String getText() {
		// The autoresponder name is passed as the format argument of the autoresponder_created
		// string.
		return getResources().getString(R.string.autoresponder_created, getItem().getName());
	}

	@Override
	public LocalDateTime getDate() {
		return getItem().getCreatedOn();
	}

	@Override
	public void onClick() {
		// The same item that was bound is handed to the details fragment builder, so it has to be
		// bound before a click.
		getMainActivity().openFragment(AutoresponderDetailsFragment_.builder()
				.autoresponder(getItem())
				.build(), true);
	}
}
