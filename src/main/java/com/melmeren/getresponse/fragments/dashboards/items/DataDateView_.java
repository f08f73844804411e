/*
 * Gives DataDateView its layout: build constructs the view, inflates view_dashboard_data_date into
 * it once and lets onViewChanged store the single TextView that bind writes to.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataDateView_
    extends DataDateView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DataDateView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructing the view alone is not enough, since onFinishInflate is what inflates the layout
     * and it is not called for views made in code.
     */
    public static DataDateView build(Context context) {
        DataDateView_ instance = new DataDateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_data_date, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's own notifier is current only while the view registers with it; restoring the
        // previous one leaves other views' registrations unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        dataDateView = ((TextView) hasViews.internalFindViewById(R.id.dashboard_data_date));
    }

}
