/*
 * Autoresponder row that creates its own layout and fills the view fields the base class draws
 * into. The constructor runs init_, which registers this view with its own notifier and sets
 * dateTimeUtils. build then calls onFinishInflate, which inflates the default item layout into
 * this frame and fires the notifier. That call reaches onViewChanged, which looks up the date,
 * icon, value and line views. Create rows through build, or let the framework inflate them, before
 * bind runs; otherwise those fields stay null.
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

public final class AutoresponderCreatedOnView_
    extends AutoresponderCreatedOnView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate, from build and then from the framework, from inflating the
     * layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AutoresponderCreatedOnView_(Context context) {
        super(context);
        init_();
    }

    public static AutoresponderCreatedOnView build(Context context) {
        // The concrete instance is returned under the parent type, with its layout already
        // inflated.
        AutoresponderCreatedOnView_ instance = new AutoresponderCreatedOnView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_account_activity_item_default, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is made current only while registering, and the previous one is
        // restored afterwards so views set up later are not registered on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dateTimeUtils = DateTimeUtils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids come from the default item layout inflated above; if an id were missing, that
        // field would be null and bind would fail.
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        valueView = ((TextView) hasViews.internalFindViewById(R.id.value));
        lineView = hasViews.internalFindViewById(R.id.line);
    }

}
