/*
 * Activity row for a created landing page. It shows the landing pages icon and a message with the
 * page name at its creation time. A click opens the landing page details fragment for the bound
 * page.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.fragments.landing_pages.details.LandingPageDetailsFragment_;

import org.joda.time.LocalDateTime;

public class LandingPageCreatedOnView extends AccountActivityItemView<LandingPage> implements CustomViewAdapter.Clickable {

	public LandingPageCreatedOnView(Context context) {
		super(context);
	}

	@Override
	@DrawableRes
	public int getIcon() {
		return R.drawable.ic_menu_landing_pages;
	}

	@Override
	public String getText() {
		// The landing page name fills the placeholder of the landing_page_created string.
		return getResources().getString(R.string.landing_page_created, getItem().getName());
	}

	@Override
	public LocalDateTime getDate() {
		return getItem().getCreatedOn();
	}

	@Override
	public void onClick() {
		// Hands the bound landing page to the details fragment builder, so the row must be bound
		// before a click.
		getMainActivity().openFragment(LandingPageDetailsFragment_.builder()
				.landingPage(getItem())
				.build(), true);
	}
}
