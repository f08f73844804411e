/*
 * Subscription statistics row that creates its own layout and fills the view fields the base class
 * draws into. The constructor's init_ registers this view on its private notifier and sets
 * dateTimeUtils. build calls onFinishInflate, which inflates the default item layout and fires the
 * notifier, so onViewChanged can fill dateView, iconView, valueView and lineView. Use build or XML
 * inflation before bind, since bind and setItemDate need those fields and dateTimeUtils.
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

public final class ContactsSubscriptionView_
    extends ContactsSubscriptionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes the first onFinishInflate do the inflating, whether it comes from build or from the
     * framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactsSubscriptionView_(Context context) {
        super(context);
        init_();
    }

    public static ContactsSubscriptionView build(Context context) {
        ContactsSubscriptionView_ instance = new ContactsSubscriptionView_(context);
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
        // The private notifier is current only during registration, and the old one is put back so
        // later views are not affected.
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
        // These lookups are run by notifyViewChanged right after inflation, so they find the
        // inflated children.
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        valueView = ((TextView) hasViews.internalFindViewById(R.id.value));
        lineView = hasViews.internalFindViewById(R.id.line);
    }

}
