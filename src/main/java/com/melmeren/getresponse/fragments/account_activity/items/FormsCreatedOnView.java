/*
 * Activity row for a created form. It shows the forms icon and a message with the form's name at
 * its creation time. A click opens the form details fragment for the bound form.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.fragments.forms.details.FormDetailsFragment_;

import org.joda.time.LocalDateTime;

public class FormsCreatedOnView extends AccountActivityItemView<Form> implements CustomViewAdapter.Clickable {

	public FormsCreatedOnView(Context context) {
		super(context);
	}

	@Override
	@DrawableRes
	public int getIcon() {
		return R.drawable.ic_menu_forms;
	}

	@Override
	public String getText() {
		// The form name fills the placeholder of the forms_created string.
		return getResources().getString(R.string.forms_created, getItem().getName());
	}

	@Override
	public LocalDateTime getDate() {
		return getItem().getCreatedOn();
	}

	@Override
	public void onClick() {
		// Passes the bound form to the details fragment builder, so a row must be bound before it
		// is clicked.
		getMainActivity().openFragment(FormDetailsFragment_.builder()
				.form(getItem())
				.build(), true);
	}
}
