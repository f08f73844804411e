/*
 * Builds a NewsletterStats24View from the 24-hour statistics item layout and supplies its
 * dependencies and child views. The constructor runs init_, which registers this view with its own
 * OnViewChangedNotifier and sets dateTimeUtils and messageManager. build calls onFinishInflate,
 * which inflates the layout and fires the notifier, and onViewChanged then looks up the shared
 * item children plus the open and click text views. bind uses all of these, so create instances
 * through build.
 */
package com.melmeren.getresponse.fragments.account_activity.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.managers.MessageManager_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsletterStats24View_ extends NewsletterStats24View
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so repeated calls do not inflate the layout again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsletterStats24View_(Context context) {
        super(context);
        init_();
    }

    public static NewsletterStats24View build(Context context) {
        NewsletterStats24View_ instance = new NewsletterStats24View_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_recent_activity_item_newsletter_24_stats, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier becomes the current one only while the listener registers and the
        // dependencies are fetched. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dateTimeUtils = DateTimeUtils_.getInstance_(getContext(), null);
        messageManager = MessageManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        dateView = (TextView) hasViews.internalFindViewById(R.id.date);
        iconView = (ImageView) hasViews.internalFindViewById(R.id.icon);
        valueView = (TextView) hasViews.internalFindViewById(R.id.value);
        lineView = hasViews.internalFindViewById(R.id.line);
        // These two ids come from the 24-hour stats layout. If either is absent there,
        // findViewById returns null and the first showStats call fails.
        openStatsView = (TextView) hasViews.internalFindViewById(R.id.open_stats);
        clickStatsView = (TextView) hasViews.internalFindViewById(R.id.click_stats);
    }

}
