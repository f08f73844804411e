/*
 * Wires a NewsletterStats24View-style newsletter item, here a NewsletterSentOnView, to the shared
 * default account activity item layout. The constructor runs init_, which registers this view with
 * its own OnViewChangedNotifier and sets dateTimeUtils. build then calls onFinishInflate, which
 * inflates the layout and fires the notifier so that onViewChanged fills the date, icon, value and
 * line fields. Create instances through build; the constructor alone leaves those fields null.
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

public final class NewsletterSentOnView_ extends NewsletterSentOnView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflating a second copy of the layout
     * and still reach the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsletterSentOnView_(Context context) {
        super(context);
        init_();
    }

    public static NewsletterSentOnView build(Context context) {
        NewsletterSentOnView_ instance = new NewsletterSentOnView_(context);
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
        // The previous notifier is swapped out so the registration below lands on this instance's
        // notifier, and it is put back afterwards so any notifier already active elsewhere is
        // unaffected.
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
