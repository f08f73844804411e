/*
 * Concrete dot row that inflates the recent-activity dot layout into itself on its first
 * onFinishInflate. It has no view fields to fill, so init_ only swaps its notifier in and back
 * without registering a listener, and the notify call after inflation reaches no listener.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.view.View;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotView_
    extends DotView
    implements HasViews
{

    /**
     * Keeps build's explicit onFinishInflate call and any later framework call from inflating the
     * layout twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DotView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Create the row through build so the layout is already inflated when it is returned.
     */
    public static DotView build(Context context) {
        DotView_ instance = new DotView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_recent_activity_item_dot, this);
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
