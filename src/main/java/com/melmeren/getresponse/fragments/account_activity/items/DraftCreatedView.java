/*
 * Activity row for a created newsletter draft. It shows the newsletters icon and a draft message
 * with the newsletter's name at its creation time. A click opens the newsletter details fragment
 * for the bound item.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;

import org.joda.time.LocalDateTime;

public class DraftCreatedView extends AccountActivityItemView<Newsletter> implements CustomViewAdapter.Clickable {

	public DraftCreatedView(Context context) {
		super(context);
	}

	@Override
	@DrawableRes
	public int getIcon() {
		return R.drawable.ic_menu_newsletters;
	}

	@Override
	public String getText() {
		// The newsletter name fills the placeholder of the draft_created string.
		return getResources().getString(R.string.draft_created, getItem().getName());
	}

	@Override
	public LocalDateTime getDate() {
		// Uses the creation time, unlike the sent row, which uses the send time.
		return getItem().getCreatedOn();
	}

	@Override
	public void onClick() {
		getMainActivity().openFragment(NewsletterDetailsFragment_.builder()
				.newsletter(getItem())
				.build(), true);
	}
}
