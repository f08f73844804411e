/*
 * Subclass that prepares MultiCircleView for use. Each constructor loads the radius_gradient
 * drawable into backgroundDrawable and then calls init, which sets that drawable as the
 * background. The build methods construct an instance and call onFinishInflate once. There is no
 * layout to inflate and nothing to bind, so onFinishInflate only sends a notification.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiCircleView_
    extends MultiCircleView
    implements HasViews
{

    /**
     * Ensures the view-changed notification is sent only once, however often onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MultiCircleView_(Context context) {
        super(context);
        init_();
    }

    public MultiCircleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MultiCircleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MultiCircleView build(Context context) {
        MultiCircleView_ instance = new MultiCircleView_(context);
        // A view created in code never gets onFinishInflate from an inflater, so build calls it
        // directly.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must be loaded before init, which installs it as the background. onMeasure later casts
        // it to GradientDrawable.
        backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.radius_gradient);
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static MultiCircleView build(Context context, AttributeSet attrs) {
        MultiCircleView_ instance = new MultiCircleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MultiCircleView build(Context context, AttributeSet attrs, int defStyle) {
        MultiCircleView_ instance = new MultiCircleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
