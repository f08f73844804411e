/*
 * Landing page row that creates its own layout and fills the view fields the base class draws
 * into. The constructor's init_ registers this view on its own notifier and sets dateTimeUtils.
 * build calls onFinishInflate, which inflates the default item layout and fires the notifier, so
 * onViewChanged can fill the date, icon, value and line views. Create it through build or XML
 * inflation before bind, because bind and setItemDate need those fields.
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

public final class LandingPageCreatedOnView_
    extends LandingPageCreatedOnView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures only the first onFinishInflate inflates the layout, whether it comes from build or
     * from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LandingPageCreatedOnView_(Context context) {
        super(context);
        init_();
    }

    public static LandingPageCreatedOnView build(Context context) {
        LandingPageCreatedOnView_ instance = new LandingPageCreatedOnView_(context);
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
        // This view's notifier is current only during registration, and the previous notifier is
        // restored afterwards.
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
        // Each id must be present in the default item layout; a missing one leaves its field null
        // and makes bind fail.
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        valueView = ((TextView) hasViews.internalFindViewById(R.id.value));
        lineView = hasViews.internalFindViewById(R.id.line);
    }

}
