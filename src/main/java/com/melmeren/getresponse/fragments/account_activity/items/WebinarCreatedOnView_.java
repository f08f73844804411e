/*
 * Builds a WebinarCreatedOnView from the shared default account activity item layout. The
 * constructor calls init_, which registers this view on its own OnViewChangedNotifier and sets
 * dateTimeUtils. build then runs onFinishInflate, which inflates the layout into this view and
 * notifies the listener, and onViewChanged assigns the date, icon, value and line children. Only
 * build guarantees those fields are filled before use.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebinarCreatedOnView_ extends WebinarCreatedOnView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate only once, even when build calls it and it is called again
     * later.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WebinarCreatedOnView_(Context context) {
        super(context);
        init_();
    }

    public static WebinarCreatedOnView build(Context context) {
        WebinarCreatedOnView_ instance = new WebinarCreatedOnView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_account_activity_item_default, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved and restored around the registration so only this
        // instance's notifier holds the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dateTimeUtils = DateTimeUtils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        dateView = (TextView) hasViews.internalFindViewById(R.id.date);
        iconView = (ImageView) hasViews.internalFindViewById(R.id.icon);
        valueView = (TextView) hasViews.internalFindViewById(R.id.value);
        lineView = hasViews.internalFindViewById(R.id.line);
    }

}
