/*
 * Supplies LastSubscribersView's layout and its ContactsManager. The constructor's init_ fills the
 * inherited manager fields and registers this view with a per-instance notifier. onFinishInflate
 * inflates view_dashboard_last_subscribers once, and the notification runs onViewChanged, which
 * sets seeAllButton and itemsContainer. build does both steps, so the returned view is ready for
 * bind.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LastSubscribersView_ extends LastSubscribersView
		implements HasViews, OnViewChangedListener {

	/**
	 * Makes repeated onFinishInflate calls inflate the layout only once.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LastSubscribersView_(Context context) {
		super(context);
		init_();
	}

	public static LastSubscribersView build(Context context) {
		LastSubscribersView_ instance = new LastSubscribersView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_dashboard_last_subscribers, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// This view's own notifier is current only while the listener registers and the fields are
		// filled; the previous notifier is restored afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		appRate = AppRate_.getInstance_(getContext());
		data = DataContainer_.getInstance_(getContext());
		permissionManager = PermissionManager_.getInstance_(getContext());
		imageManager = ImageManager_.getInstance_(getContext());
		analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
		toastUtils = ToastUtils_.getInstance_(getContext(), null);
		contactManager = ContactsManager_.getInstance_(getContext());
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// This is an unchecked cast to the type the caller expects, so a mismatched view class
		// fails at the assignment.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		seeAllButton = hasViews.internalFindViewById(R.id.see_all_button);
		itemsContainer = hasViews.internalFindViewById(R.id.items_container);
	}
}
