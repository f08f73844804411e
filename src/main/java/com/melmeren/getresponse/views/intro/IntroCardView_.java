/*
 * Creates and inflates IntroCardView and binds its child views. The constructor calls init_, which
 * registers this view as a listener on its own notifier. build then calls onFinishInflate. The
 * first call inflates view_intro_card into this layout and notifies the listener, and
 * onViewChanged looks up the image, title and description views. Code should create instances
 * through build; otherwise the child fields stay null until the framework calls onFinishInflate.
 */
package com.melmeren.getresponse.views.intro;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntroCardView_ extends IntroCardView implements HasViews, OnViewChangedListener {

    /**
     * onFinishInflate can run from build and again from the framework; this flag makes sure the
     * layout is inflated and the views are bound only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntroCardView_(Context context) {
        super(context);
        init_();
    }

    public static IntroCardView build(Context context) {
        IntroCardView_ instance = new IntroCardView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_intro_card, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the notifier that is current at the moment, so this view's own
        // notifier is swapped in for the call and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is missing from the inflated layout, and these
        // fields would then stay null.
        imageView = (ImageView) hasViews.internalFindViewById(R.id.intro_image);
        titleView = (TextView) hasViews.internalFindViewById(R.id.intro_title);
        descriptionView = (TextView) hasViews.internalFindViewById(R.id.intro_description);
    }

}
