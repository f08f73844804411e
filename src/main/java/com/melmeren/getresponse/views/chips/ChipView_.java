/*
 * Builds and binds a ChipView. build() constructs the view and calls onFinishInflate itself, which
 * inflates item_filter_chips into the view and fires the view's own notifier; its onViewChanged
 * callback then looks up the label and close views by id. init_ registers the view on that private
 * notifier by swapping it in as the current notifier and restoring the previous one afterward, so
 * other views' registrations are unaffected.
 */
package com.melmeren.getresponse.views.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChipView_ extends ChipView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChipView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ChipView build(Context context, AttributeSet attrs) {
        ChipView_ view_ = new ChipView_(context, attrs);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation and field binding happen at most once, even if onFinishInflate
        // is called more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_filter_chips, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked cast")
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        chipsNameView = (TextView) hasViews.internalFindViewById(R.id.chips_text);
        closeView = hasViews.internalFindViewById(R.id.chips_close);
    }
}
