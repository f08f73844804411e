/*
 * Activity row for one day's subscriber statistics. getDisplayDate maps a past day to the midnight
 * that ends it and maps today to the current time. The date label and the text both branch on
 * whether that date falls exactly at midnight. A click opens the contacts list limited to the day
 * the statistics were created.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSubscribers;
import com.melmeren.getresponse.ui.contacts.lists.subscribedInPeriod.SubscribedInPeriodContactListFragment;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class ContactsSubscriptionView extends AccountActivityItemView<StatisticsSubscribers> implements CustomViewAdapter.Clickable {

	public ContactsSubscriptionView(Context context) {
		super(context);
	}

	@Override
	@DrawableRes
	public int getIcon() {
		return R.drawable.ic_menu_contacts;
	}

	@Override
	protected void setItemDate(LocalDateTime dateTime) {
		// Exactly 00:00 marks a finished day. An entry created on a Tuesday displays as Wednesday
		// 00:00, so minusDays(1) gives back "Tue".
		boolean showDay = dateTime.getMillisOfDay() == 0;
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		if (showDay) {
			String day = dateTime.minusDays(1).toString("EEE");
			ssb.append(day);
		} else {
			String time = dateTimeUtils.getTimeFormatter()
					.print(dateTime);

			ssb.append(time);
			// The whole label is bold here because it holds only the time.
			ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), 0);
		}

		dateView.setText(ssb);
	}

	@Override
	public String getText() {
		int subscribers = getItem().getAddedSubscribers();
		// The count both chooses the plural form and fills the format. Past days use
		// subscribed_on, and today uses subscribed_today_so_far.
		return getResources().getQuantityString(
				(getDate().getMillisOfDay() == 0) ? R.plurals.subscribed_on : R.plurals.subscribed_today_so_far,
				subscribers,
				subscribers
		);
	}

	@Override
	public LocalDateTime getDate() {
		StatisticsSubscribers subscribers = getItem();
		return getDisplayDate(subscribers);
	}

	// a past day is shown at the midnight that ends it, today at the current time
	public static LocalDateTime getDisplayDate(StatisticsSubscribers subscribers) {
		// Only the date parts are compared, so a creation at any hour today counts as today.
		if (subscribers.getCreatedOn().toLocalDate().equals(LocalDate.now())) {
			return LocalDateTime.now();
		} else {
			// For example, an entry created at 14:30 on some day becomes 00:00 of the following
			// day.
			return subscribers.getCreatedOn()
					.plusDays(1)
					.withMillisOfDay(0);
		}
	}

	@Override
	public void onClick() {
		getMainActivity().openFragment(
				SubscribedInPeriodContactListFragment.create(new DateOperator(
						getItem().getCreatedOn().toLocalDate(),
						getItem().getCreatedOn().toLocalDate()
				)),
				true
		);
	}
}
