/*
 * Shows webinar statistics: the visitor count, a two-ring chart, and StatsFullRightCell rows for
 * registrants and attendees, each measured against visitors. init must run first, because it
 * creates the rings whose ids updateChart uses. display goes straight to displayStats, which sets
 * the header and calls update to redraw the chart and then the rows. There is no empty layout:
 * with zero visitors the rings keep their previous values and both rows show 0%. Row clicks reach
 * the listeners only when a listener is set and the stats last shown have a positive count for
 * that row.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.webinars.WebinarStatistics;

public class StatsWebinarView extends FrameLayout {
    protected int green;
    protected int blue;
    protected TextView statsFullSentView;

    protected MultiCircleView multiCircleView;

    protected StatsFullRightCell registrants;
    protected StatsFullRightCell attendees;

    private int registrantsCircleId;
    private int attendeesCircleId;

    private View.OnClickListener registrantsClickListener;
    private View.OnClickListener attendeesClickListener;
    private WebinarStatistics webinarStatistics;

    public StatsWebinarView(Context context) {
        super(context);
    }

    public StatsWebinarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsWebinarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Adds a blue ring for registrants and a green one for attendees, both starting at 0. The
     * colour fields must be set before this runs.
     */
    protected void init() {
        registrantsCircleId = multiCircleView.addCircle(0, blue);
        attendeesCircleId = multiCircleView.addCircle(0, green);
    }

    public void setRegistrantsClickListener(OnClickListener registrantsClickListener) {
        this.registrantsClickListener = registrantsClickListener;
    }

    public void setAttendeesClickListener(OnClickListener attendeesClickListener) {
        this.attendeesClickListener = attendeesClickListener;
    }

    /**
     * There is no zero check here, so the statistics object must not be null.
     */
    public void display(final WebinarStatistics webinarStatistics) {
        displayStats(webinarStatistics);
    }

    public void displayStats(final WebinarStatistics webinarStatistics) {
        statsFullSentView.setText(String.valueOf(webinarStatistics.getVisitors()));
        update(webinarStatistics);
    }

    /**
     * The same check sets the arrow visibility in updateView and gates clickAttendees. A null
     * statistics object, as before the first display, counts as disabled.
     */
    private boolean isAttendeesClickEnabled(WebinarStatistics webinarStatistics) {
        return attendeesClickListener != null && webinarStatistics != null && webinarStatistics.getAttendees() > 0;
    }

    private boolean isRegistrantsClickEnabled(WebinarStatistics webinarStatistics) {
        return registrantsClickListener != null && webinarStatistics != null && webinarStatistics.getRegistrants() > 0;
    }

    private void update(WebinarStatistics webinarStatistics) {
        updateChart(webinarStatistics);
        updateView(webinarStatistics);
    }

    /**
     * Both rings are fractions of visitors, not of each other. Example: 400 visitors, 100
     * registrants and 60 attendees give 0.25 and 0.15. With no visitors the rings are left
     * unchanged.
     */
    private void updateChart(WebinarStatistics webinarStatistics) {
        if (webinarStatistics.getVisitors() > 0) {
            multiCircleView.updateCircleWithAnimation(registrantsCircleId, (float) webinarStatistics.getRegistrants() / webinarStatistics.getVisitors());
            multiCircleView.updateCircleWithAnimation(attendeesCircleId, (float) webinarStatistics.getAttendees() / webinarStatistics.getVisitors());
        }
    }

    /**
     * The statistics are stored so that click handling checks the figures the rows show. Both rows
     * use visitors as the total, and a total of 0 makes the cell show 0%.
     */
    private void updateView(WebinarStatistics webinarStatistics) {
        this.webinarStatistics = webinarStatistics;
        registrants.display(webinarStatistics.getRegistrants(), webinarStatistics.getVisitors(), R.color.blue, R.string.registrants, isRegistrantsClickEnabled(webinarStatistics));
        attendees.display(webinarStatistics.getAttendees(), webinarStatistics.getVisitors(), R.color.green, R.string.attendees, isAttendeesClickEnabled(webinarStatistics));
    }

    /**
     * Passes the row view as the click source, and only when that row is enabled for the stored
     * statistics.
     */
    void clickRegistrants() {
        if (isRegistrantsClickEnabled(webinarStatistics)) {
            registrantsClickListener.onClick(registrants);
        }
    }

    void clickAttendees() {
        if (isAttendeesClickEnabled(webinarStatistics)) {
            attendeesClickListener.onClick(attendees);
        }
    }
}
