/*
 * Subclass that wires up FillableBarView. The constructor registers the view for binding.
 * onFinishInflate inflates view_fillable_bar once and then binds the amount text and filled bar
 * through onViewChanged. build returns a ready instance for views created in code rather than from
 * XML.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FillableBarView_
    extends FillableBarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and bound only once, even if onFinishInflate is called more
     * than once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FillableBarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static FillableBarView build(Context context, AttributeSet attrs) {
        FillableBarView_ instance = new FillableBarView_(context, attrs);
        // A view created in code never gets onFinishInflate from a layout inflater, so it is
        // called here; without it updateAmount would find unbound, null views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_fillable_bar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only while the view registers itself; afterwards the
        // previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The amount and filledBar ids must exist in view_fillable_bar, because updateAmount uses
        // both views without null checks.
        amountText = ((TextView) hasViews.internalFindViewById(R.id.amount));
        filledBar = ((View) hasViews.internalFindViewById(R.id.filledBar));
    }

}
