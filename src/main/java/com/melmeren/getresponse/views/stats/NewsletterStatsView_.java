/*
 * Concrete subclass of NewsletterStatsView that does the layout inflation, view lookup and color
 * loading its parent's annotations describe. Each constructor resolves the four colors and
 * registers the view with its own OnViewChangedNotifier. onFinishInflate then inflates the table
 * once and fires that notifier, which calls onViewChanged to assign every view field and run the
 * parent's init. The static build methods trigger that inflation directly for instances made in
 * code, while instances inflated from XML reach onFinishInflate through the framework.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsletterStatsView_ extends NewsletterStatsView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation and binding happen once, even if onFinishInflate is called more than once on
     * the same instance.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Field initializers run before each constructor body, so this notifier already exists when
     * init_ registers with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsletterStatsView_(Context context) {
        super(context);
        init_();
    }

    public NewsletterStatsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsletterStatsView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For views made in code: construct, then inflate and bind at once, so the returned view is
     * ready for setStats.
     */
    public static NewsletterStatsView build(Context context) {
        NewsletterStatsView_ instance = (new NewsletterStatsView_(context));
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Binding is triggered only after the child views are added, because onViewChanged looks
        // them up by id.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_newsletter_stats_table, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this view's notifier as the current one so the registration below lands on it, then
     * restores whichever notifier was current before. The colors are resolved here, before any
     * view is bound, so init can use them when binding finishes.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        blue = ContextCompat.getColor(getContext(), R.color.goal_blue);
        orange = ContextCompat.getColor(getContext(), R.color.stats_orange);
        gray = ContextCompat.getColor(getContext(), R.color.gray);
        red = ContextCompat.getColor(getContext(), R.color.complaints_red);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lets onViewChanged look up ids in this view's own hierarchy.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static NewsletterStatsView build(Context context, AttributeSet attrs) {
        NewsletterStatsView_ instance = (new NewsletterStatsView_(context, attrs));
        instance.onFinishInflate();
        return instance;
    }

    public static NewsletterStatsView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NewsletterStatsView_ instance = (new NewsletterStatsView_(context, attrs, defStyleAttr));
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called through the notifier after inflation. All twelve fields are assigned before init
     * runs, since init uses the chart fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        myGoalCountView = hasViews.internalFindViewById(R.id.newsletter_stats_my_goal_count);
        unsubscribedCountView = hasViews.internalFindViewById(R.id.newsletter_stats_unsubscribed_count);
        bouncedCountView = hasViews.internalFindViewById(R.id.newsletter_stats_bounced_count);
        complaintsCountView = hasViews.internalFindViewById(R.id.newsletter_stats_complaints_count);
        myGoalPercentView = hasViews.internalFindViewById(R.id.newsletter_stats_my_goal_percent);
        unsubscribedPercenView = hasViews.internalFindViewById(R.id.newsletter_stats_unsubscribed_percent);
        bouncedPercentView = hasViews.internalFindViewById(R.id.newsletter_stats_bounced_percent);
        complaintsPercentView = hasViews.internalFindViewById(R.id.newsletter_stats_complaints_percent);
        goalChartView = hasViews.internalFindViewById(R.id.newsletter_stats_my_goal_chart);
        unsubscribedChartView = hasViews.internalFindViewById(R.id.newsletter_stats_unsubscribed_chart);
        bouncedChartView = hasViews.internalFindViewById(R.id.newsletter_stats_bounced_chart);
        complaintsChartView = hasViews.internalFindViewById(R.id.newsletter_stats_complaints_chart);
        init();
    }
}
