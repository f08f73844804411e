/*
 * Subclass that wires up CustomDatesView. The constructor injects the analytics bean and registers
 * the view for binding. onFinishInflate inflates view_custom_dates once and then binds the four
 * child views through onViewChanged. build returns a ready instance for code that creates the view
 * without XML.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomDatesView_
    extends CustomDatesView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only once, even if onFinishInflate is called more
     * than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomDatesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CustomDatesView build(Context context, AttributeSet attrs) {
        CustomDatesView_ instance = new CustomDatesView_(context, attrs);
        // A view created in code never gets onFinishInflate from a layout inflater, so build calls
        // it directly; without it the child views stay null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_custom_dates, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while the view registers itself and receives its
        // bean; afterwards the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in view_custom_dates; for a missing id, findViewById returns null
        // and the field stays null.
        fromValue = ((TextView) hasViews.internalFindViewById(R.id.from_value));
        toValue = ((TextView) hasViews.internalFindViewById(R.id.to_value));
        fromContainer = ((View) hasViews.internalFindViewById(R.id.date_from_container));
        toContainer = ((View) hasViews.internalFindViewById(R.id.date_to_container));
    }

}
