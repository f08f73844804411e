/*
 * Concrete world map view that sets the fill colour to blue and runs init() from every
 * constructor. It inflates no layout and binds no children; onFinishInflate only fires the
 * notifier, once, before the base handling. The static build methods construct the view and call
 * onFinishInflate themselves for use in code.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorldMapView_
        extends WorldMapView
        implements HasViews {

    /**
     * Ensures the notifier fires only on the first onFinishInflate call, whether that call comes
     * from build or from layout inflation.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WorldMapView_(Context context) {
        super(context);
        init_();
    }

    public WorldMapView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WorldMapView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public WorldMapView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static WorldMapView build(Context context) {
        WorldMapView_ instance = new WorldMapView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static WorldMapView build(Context context, AttributeSet attrs) {
        WorldMapView_ instance = new WorldMapView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WorldMapView build(Context context, AttributeSet attrs, int defStyle) {
        WorldMapView_ instance = new WorldMapView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static WorldMapView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        WorldMapView_ instance = new WorldMapView_(context, attrs, defStyleAttr, defStyleRes);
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
        // Makes this instance's notifier the current one during setup, then restores the previous
        // notifier so views built around it are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Set before init() and read by fillCountries for the RGB of each shaded country.
        fillColor = ContextCompat.getColor(getContext(), R.color.blue);
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects; a mismatch fails with
        // ClassCastException.
        return (T) findViewById(id);
    }
}
