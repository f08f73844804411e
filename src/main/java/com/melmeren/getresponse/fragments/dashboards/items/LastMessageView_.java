/*
 * Supplies LastMessageView's layout and collaborators. Construction runs init_, which assigns the
 * manager and utility fields from their singletons and registers this view with its own
 * OnViewChangedNotifier. onFinishInflate inflates view_dashboard_last_message once and notifies,
 * so onViewChanged binds the ten child-view fields. build performs both steps and returns a view
 * whose fields are set, ready for bind.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.MessageManager_;
import com.melmeren.getresponse.managers.NewslettersManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.rate.AppRate_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LastMessageView_ extends LastMessageView
		implements HasViews, OnViewChangedListener {

	/**
	 * Keeps the layout from being inflated a second time if onFinishInflate is called again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public LastMessageView_(Context context) {
		super(context);
		init_();
	}

	public static LastMessageView build(Context context) {
		LastMessageView_ instance = new LastMessageView_(context);
		// The framework does not report finished inflation for views created in code, so build
		// calls onFinishInflate itself.
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_dashboard_last_message, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// This instance's notifier is made current only so that the listener registration reaches
		// it. The previous notifier is restored at the end of init_.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		appRate = AppRate_.getInstance_(getContext());
		data = DataContainer_.getInstance_(getContext());
		permissionManager = PermissionManager_.getInstance_(getContext());
		imageManager = ImageManager_.getInstance_(getContext());
		analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
		toastUtils = ToastUtils_.getInstance_(getContext(), null);
		newslettersManager = NewslettersManager_.getInstance_(getContext());
		messageManager = MessageManager_.getInstance_(getContext());
		dateTimeUtils = DateTimeUtils_.getInstance_(getContext(), null);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// This is an unchecked cast, so each field's declared type must match the view class found
		// at its id.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		lastMessageSubjectView = hasViews.internalFindViewById(R.id.dashboard_last_message_subject);
		lastMessageSentOnDateView = hasViews.internalFindViewById(R.id.dashboard_last_message_sent_on_date);
		lastMessageSentOnTimeView = hasViews.internalFindViewById(R.id.dashboard_last_message_sent_on_time);
		lastContactsView = hasViews.internalFindViewById(R.id.dashboard_last_contacts);
		lastOpenedView = hasViews.internalFindViewById(R.id.dashboard_last_opened);
		lastClickedView = hasViews.internalFindViewById(R.id.dashboard_last_clicked);
		lastMessagePreview = hasViews.internalFindViewById(R.id.dashboard_last_message_preview);
		noMessageView = hasViews.internalFindViewById(R.id.dashboard_last_message_no_message);
		bottomContainer = hasViews.internalFindViewById(R.id.dashboard_last_message_bottom_container);
		// openedPlot may be null when the layout has no plot; LastMessageView checks for that
		// before downloading plot data.
		openedPlot = hasViews.internalFindViewById(R.id.dashboard_newsletter_stats_opened_plot);
	}
}
