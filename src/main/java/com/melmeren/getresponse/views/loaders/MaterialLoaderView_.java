/*
 * Builds MaterialLoaderView with its sizes taken from resources. Every constructor runs init_,
 * which reads lineWidth, progressRadius and shadowRadius from dimension resources and then calls
 * init. As a result the paints are configured and the arc animators are running as soon as
 * construction finishes. The build factories construct an instance and then call onFinishInflate.
 * No layout is inflated here; onFinishInflate only notifies the view's notifier, once. While init_
 * runs, this view's notifier is swapped in as the current one and the previous notifier is
 * restored afterwards.
 */
package com.melmeren.getresponse.views.loaders;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaterialLoaderView_ extends MaterialLoaderView implements HasViews {

    /**
     * build and the framework can both call onFinishInflate; this flag limits the notification to
     * the first call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MaterialLoaderView_(Context context) {
        super(context);
        init_();
    }

    public MaterialLoaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MaterialLoaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MaterialLoaderView build(Context context) {
        MaterialLoaderView_ instance = new MaterialLoaderView_(context);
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
        // For the length of init_, this view's notifier becomes the current one, so any
        // registration made meanwhile lands on it; the old notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        lineWidth = resources_.getDimensionPixelSize(R.dimen.main_progress_line_width);
        // The radius must be set before any size change, because onSizeChanged builds the shadow
        // shader only when it is positive.
        progressRadius = resources_.getDimensionPixelSize(R.dimen.main_progress_size);
        shadowRadius = resources_.getDimensionPixelSize(R.dimen.main_progress_shadow);
        // This runs only after all three sizes are set, because initPaints reads lineWidth when it
        // sets the arc's stroke width.
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static MaterialLoaderView build(Context context, AttributeSet attrs) {
        MaterialLoaderView_ instance = new MaterialLoaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MaterialLoaderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MaterialLoaderView_ instance = new MaterialLoaderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}
