/*
 * Activity row for a sent newsletter. It shows the newsletters icon and a sent message with the
 * newsletter's name, placed at its send time rather than its creation time. A click opens the same
 * newsletter details fragment as the draft row.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;

import org.joda.time.LocalDateTime;

public class NewsletterSentOnView extends AccountActivityItemView<Newsletter> implements CustomViewAdapter.Clickable {

	public NewsletterSentOnView(Context context) {
		super(context);
	}

	@Override
	@DrawableRes
	public int getIcon() {
		return R.drawable.ic_menu_newsletters;
	}

	@Override
	public String getText() {
		// The newsletter name fills the placeholder of the newsletter_sent string.
		return getResources().getString(R.string.newsletter_sent, getItem().getName());
	}

	@Override
	public LocalDateTime getDate() {
		// The base class orders and labels the row by this send time, so a null value fails in
		// setItemDate.
		return getItem().getSendOn();
	}

	@Override
	public void onClick() {
		getMainActivity().openFragment(NewsletterDetailsFragment_.builder()
				.newsletter(getItem())
				.build(), true);
	}
}
