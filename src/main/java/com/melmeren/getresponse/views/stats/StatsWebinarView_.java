/*
 * Builds the webinar statistics view by inflating a fixed layout into itself, binding its child
 * views and attaching their click handlers. Each constructor runs init_, which installs this
 * instance's notifier, registers the view as its listener and resolves the blue and green colours.
 * onFinishInflate inflates the layout once and fires the notifier, which calls onViewChanged to
 * look up children, wire the clicks and finally call init(). The static build methods are for
 * creating the view in code: they construct it and call onFinishInflate themselves.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatsWebinarView_
        extends StatsWebinarView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards the inflate-and-bind step so it runs once, even when onFinishInflate is reached both
     * from build and from layout inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_
            = new OnViewChangedNotifier();

    public StatsWebinarView_(Context context) {
        super(context);
        init_();
    }

    public StatsWebinarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public StatsWebinarView_(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static StatsWebinarView build(Context context) {
        StatsWebinarView_ instance = new StatsWebinarView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static StatsWebinarView build(Context context, AttributeSet attrs) {
        StatsWebinarView_ instance =
                new StatsWebinarView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static StatsWebinarView build(Context context, AttributeSet attrs,
                                         int defStyle) {
        StatsWebinarView_ instance =
                new StatsWebinarView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children to this view, so they exist
            // before the notifier triggers the id lookups below.
            inflate(getContext(), R.layout.view_stats_webinar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier, so the registration below lands on
        // this instance's notifier; restoring the previous one afterwards keeps other views under
        // construction on their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        blue = ContextCompat.getColor(getContext(), R.color.blue);
        green = ContextCompat.getColor(getContext(), R.color.green);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a caller expecting the wrong view type gets a ClassCastException at the
        // assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null here, so the listeners below are attached
        // only when their cells were found.
        statsFullSentView = (TextView) hasViews.internalFindViewById(
                R.id.stats_full_sent);
        multiCircleView = (MultiCircleView) hasViews.internalFindViewById(
                R.id.multi_circle_view);
        attendees = (StatsFullRightCell) hasViews.internalFindViewById(R.id.attendees);
        registrants = (StatsFullRightCell) hasViews.internalFindViewById(R.id.registrants);
        if (registrants != null) {
            registrants.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRegistrants();

                }
            });
        }
        if (attendees != null) {
            attendees.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickAttendees();

                }
            });
        }
        // Called last so that init() sees every bound field and both click listeners already in
        // place.
        init();

    }
}
