/*
 * Shows four newsletter send outcomes (goals, unsubscribes, bounces and complaints), each as a raw
 * count, a one-decimal percentage and a pie chart, laid out from view_newsletter_stats_table.
 * Views and colors are injected by annotations, and init colors each chart once the views are
 * bound. setStats then fills text and charts from a single SendStatistics. Goals and unsubscribes
 * are measured against delivered messages, and bounces and complaints against sent messages, in
 * both the percentages and the chart maxima.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.view_newsletter_stats_table)
public class NewsletterStatsView extends FrameLayout {

    /**
     * Count labels show the raw integers; the percent labels below show the same counts relative
     * to delivered or sent.
     */
    @ViewById(R.id.newsletter_stats_my_goal_count)
    protected TextView myGoalCountView;
    @ViewById(R.id.newsletter_stats_unsubscribed_count)
    protected TextView unsubscribedCountView;
    @ViewById(R.id.newsletter_stats_bounced_count)
    protected TextView bouncedCountView;
    @ViewById(R.id.newsletter_stats_complaints_count)
    protected TextView complaintsCountView;

    @ViewById(R.id.newsletter_stats_my_goal_percent)
    protected TextView myGoalPercentView;
    @ViewById(R.id.newsletter_stats_unsubscribed_percent)
    protected TextView unsubscribedPercenView;
    @ViewById(R.id.newsletter_stats_bounced_percent)
    protected TextView bouncedPercentView;
    @ViewById(R.id.newsletter_stats_complaints_percent)
    protected TextView complaintsPercentView;

    @ViewById(R.id.newsletter_stats_my_goal_chart)
    protected PieChart goalChartView;
    @ViewById(R.id.newsletter_stats_unsubscribed_chart)
    protected PieChart unsubscribedChartView;
    @ViewById(R.id.newsletter_stats_bounced_chart)
    protected PieChart bouncedChartView;
    @ViewById(R.id.newsletter_stats_complaints_chart)
    protected PieChart complaintsChartView;

    /**
     * Resource colors, one per chart; they are only read in init.
     */
    @ColorRes(R.color.goal_blue)
    protected int blue;
    @ColorRes(R.color.stats_orange)
    protected int orange;
    @ColorRes(R.color.gray)
    protected int gray;
    @ColorRes(R.color.complaints_red)
    protected int red;

    public NewsletterStatsView(Context context) {
        super(context);
    }

    public NewsletterStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsletterStatsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the layout's views are bound, so the chart fields are non-null here; each chart
     * derives its pale background from the same color it is given.
     */
    @AfterViews
    protected void init() {
        goalChartView.setColors(blue);
        unsubscribedChartView.setColors(orange);
        bouncedChartView.setColors(gray);
        complaintsChartView.setColors(red);
    }

    /**
     * Every view field used below is null until the views are bound, so this must run after
     * inflation. Text and charts are updated from the same stats object, so they always agree.
     */
    public void setStats(SendStatistics stats) {
        setTextFields(stats);
        setCharts(stats);
    }

    /**
     * Maxima are set before values; both setters invalidate, so both changes show on the next
     * draw. Example: 40 goals of 200 delivered gives the goal chart 40 / 200 × 360 = 72 degrees.
     */
    private void setCharts(SendStatistics stats) {
        setMaxValues(stats);
        setValues(stats);
    }

    private void setValues(SendStatistics stats) {
        goalChartView.setValue(stats.getGoals());
        unsubscribedChartView.setValue(stats.getUnsubscribed());
        bouncedChartView.setValue(stats.getBounced());
        complaintsChartView.setValue(stats.getComplaints());
    }

    /**
     * Denominators match the percent labels: delivered for goals and unsubscribes, sent for
     * bounces and complaints.
     */
    private void setMaxValues(SendStatistics stats) {
            goalChartView.setMaxValue(stats.getDelivered());
            unsubscribedChartView.setMaxValue(stats.getDelivered());
            bouncedChartView.setMaxValue(stats.getSent());
            complaintsChartView.setMaxValue(stats.getSent());
    }

    /**
     * Appending an empty string turns each int count into its decimal text, so 12 bounces shows as
     * "12".
     */
    private void setTextFields(SendStatistics stats) {
        myGoalCountView.setText(stats.getGoals()+"");
        unsubscribedCountView.setText(stats.getUnsubscribed()+"");
        bouncedCountView.setText(stats.getBounced()+"");
        complaintsCountView.setText(stats.getComplaints()+"");

        // The helper gets count and total in that order; a percent sign is appended to its result.
        myGoalPercentView.setText(StatisticsUtils.getOneDecimalPercent(stats.getGoals(), stats.getDelivered())+"%");
        unsubscribedPercenView.setText(StatisticsUtils.getOneDecimalPercent(stats.getUnsubscribed(), stats.getDelivered()) + "%");
        bouncedPercentView.setText(StatisticsUtils.getOneDecimalPercent(stats.getBounced(), stats.getSent()) + "%");
        complaintsPercentView.setText(StatisticsUtils.getOneDecimalPercent(stats.getComplaints(), stats.getSent()) + "%");
    }
}
