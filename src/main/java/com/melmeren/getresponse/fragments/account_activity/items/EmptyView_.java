/*
 * Concrete empty row that inflates the empty activity layout into itself on its first
 * onFinishInflate. It has no view fields, so init_ only swaps its notifier in and back without
 * registering a listener, and the notify after inflation reaches no listener.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyView_
    extends EmptyView
    implements HasViews
{

    /**
     * Makes sure only the first onFinishInflate, from build or from the framework, inflates the
     * layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EmptyView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Create the row through build so it is returned with its layout inflated.
     */
    public static EmptyView build(Context context) {
        EmptyView_ instance = new EmptyView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_account_activity_item_empty, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

}
