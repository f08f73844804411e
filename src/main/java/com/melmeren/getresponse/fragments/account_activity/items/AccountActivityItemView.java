/*
 * Base row for the account activity list, which draws an item's time, icon and text into the
 * shared date, icon, value and line views. bind stores the item first and then asks the subclass
 * for getDate, getIcon and getText, because subclasses build those from getItem. The view fields
 * and dateTimeUtils must be set by a subclass before bind runs. setViewHolder must come before
 * bind, because bind reads the holder's position and item count.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.utils.data.DateTimeUtils;

import org.joda.time.LocalDateTime;

public abstract class AccountActivityItemView<T> extends FrameLayout implements CustomViewAdapter.CustomView<T>{

	/**
	 * Supplies the time formatter used for the bold time part of the date label.
	 */
	protected DateTimeUtils dateTimeUtils;

	protected TextView dateView;
	protected ImageView iconView;
	protected TextView valueView;
	protected View lineView;

	private T item;
	/**
	 * Set by setViewHolder; bind uses it only to tell whether this row is the last one.
	 */
	private CustomViewAdapter.Holder holder;

	public AccountActivityItemView(Context context) {
		super(context);
	}

	@Override
	public void setViewHolder(CustomViewAdapter.Holder holder) {
		this.holder = holder;
	}

	@Override
	@SuppressWarnings("WrongConstant")
	public void bind(@NonNull T item) {
		this.item = item;
		setItemDate(getDate());
		iconView.setImageResource(getIcon());
		valueView.setText(getText());
		// the connecting line is hidden on the last item
		lineView.setVisibility((holder.getAdapterPosition() + 1 == holder.getItemCount()) ? INVISIBLE : VISIBLE);
	}

	protected void setItemDate(LocalDateTime dateTime) {
		// Anything earlier than today's 00:00 gets a weekday line. For example, yesterday at 23:10
		// shows "Mon" on one line and the time below it, while today at 08:00 shows only the time.
		boolean showDay = dateTime.isBefore(LocalDateTime.now().withTime(0, 0, 0, 0));
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		if (showDay) {
			ssb.append(dateTime.toString("EEE\n"));
		}

		String time = dateTimeUtils.getTimeFormatter()
				.print(dateTime);

		ssb.append(time);
		// The span starts at length minus time length, so only the time is bold and a weekday
		// prefix stays regular.
		ssb.setSpan(new StyleSpan(Typeface.BOLD), ssb.length() - time.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		dateView.setText(ssb);
	}

	public MainActivity getMainActivity() {
		// The cast fails with an exception unless the row was created with a MainActivity as its
		// context.
		return (MainActivity) getContext();
	}

	public T getItem() {
		return item;
	}

	@DrawableRes
	public abstract int getIcon();

	public abstract String getText();

	public abstract LocalDateTime getDate();

}
