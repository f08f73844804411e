/*
 * Shows delivery statistics: the sent total, a three-ring chart, and three StatsFullRightCell rows
 * for delivered, opened and clicked. init must run before display, because it creates the rings
 * whose ids updateChart uses. display shows an empty layout when nothing was sent. Otherwise it
 * renders the unique figures, and a switch flips between the unique and total DeliveryStats, each
 * time through update, which redraws the chart and then the rows. Delivered is measured against
 * sent, while opened and clicked are measured against delivered. Row clicks reach the listeners
 * only through the click methods, which apply the same enabled check that decides whether each row
 * shows its arrow.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel.DeliveryStats;

public class StatsFullView extends FrameLayout {
    protected int orange;
    protected int blue;
    protected int green;
    protected TextView statsFullSentView;

    protected MultiCircleView multiCircleView;

    protected StatsFullRightCell delivered;
    protected StatsFullRightCell opened;
    protected StatsFullRightCell clicked;

    private int deliveredCircleId;
    private int openedCircleId;
    private int clickedCircleId;
    private View.OnClickListener deliveredClickListener;
    private View.OnClickListener openedClickListener;
    private View.OnClickListener clickedClickListener;
    private View.OnClickListener chartClickListener;
    private DeliveryStats deliveryStats;

    SwitchCompat uniqueOnlySwitch;

    View emptyView;
    View regularView;

    public StatsFullView(Context context) {
        super(context);
    }

    public StatsFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Adds three rings at 0 in orange, blue and green, and keeps the ids that addCircle returns.
     * The colour fields must already hold colours when this runs.
     */
    protected void init() {
        deliveredCircleId = multiCircleView.addCircle(0, orange);
        openedCircleId = multiCircleView.addCircle(0, blue);
        clickedCircleId = multiCircleView.addCircle(0, green);
    }

    public void setDeliveredClickListener(OnClickListener deliveredClickListener) {
        this.deliveredClickListener = deliveredClickListener;
    }

    public void setOpenedClickListener(OnClickListener openedClickListener) {
        this.openedClickListener = openedClickListener;
    }

    public void setClickedClickListener(OnClickListener clickedClickListener) {
        this.clickedClickListener = clickedClickListener;
    }

    public void setChartClickListener(OnClickListener chartClickListener) {
        this.chartClickListener = chartClickListener;
    }

    /**
     * A send count of 0 selects the placeholder and skips every division below. INVISIBLE rather
     * than GONE keeps the hidden layout's space.
     */
    public void display(StatsFullViewModel statsFullViewModel) {
        if (statsFullViewModel.send == 0) {
            displayEmptyView();
        } else {
            displayStats(statsFullViewModel);
        }
    }

    private void displayEmptyView() {
        emptyView.setVisibility(VISIBLE);
        regularView.setVisibility(INVISIBLE);
    }

    public void displayStats(final StatsFullViewModel statsFullViewModel) {
        emptyView.setVisibility(INVISIBLE);
        regularView.setVisibility(VISIBLE);
        statsFullSentView.setText(String.valueOf(statsFullViewModel.send));
        // The switch listener is replaced on every call, so it always closes over the latest
        // model. It passes the unique set when checked and the total set when not.
        uniqueOnlySwitch.setVisibility(statsFullViewModel.shouldShowUniqueStats() ? VISIBLE : GONE);
        uniqueOnlySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> update(statsFullViewModel.send, isChecked ? statsFullViewModel.unique : statsFullViewModel.total));
        // The first render always uses the unique figures.
        update(statsFullViewModel.send, statsFullViewModel.unique);
    }

    /**
     * The same predicate feeds the row's arrow visibility and the click forwarding. A row without
     * an arrow therefore never fires, and a null stats object, as before the first update, counts
     * as disabled.
     */
    private boolean isClickedClickEnabled(DeliveryStats deliveryStats) {
        return clickedClickListener != null && deliveryStats != null && deliveryStats.clicked > 0;
    }

    private boolean isOpenedClickEnabled(DeliveryStats deliveryStats) {
        return openedClickListener != null && deliveryStats != null && deliveryStats.opened > 0;
    }

    private boolean isDeliveredClickEnabled(DeliveryStats deliveryStats) {
        return deliveredClickListener != null && deliveryStats != null && deliveryStats.delivered > 0;
    }

    private void update(int send, DeliveryStats deliveryStats) {
        updateChart(send, deliveryStats);
        updateView(send, deliveryStats);
    }

    /**
     * Nothing is drawn when send is 0. When delivered is 0, the opened and clicked rings keep
     * their previous values rather than being divided by zero. Example: send 200, delivered 180
     * and opened 90 give a delivered ring of 0.9 and an opened ring of 0.5.
     */
    private void updateChart(int send, DeliveryStats deliveryStats) {
        if (send > 0) {
            multiCircleView.updateCircleWithAnimation(deliveredCircleId, (float) deliveryStats.delivered / send);
            if (deliveryStats.delivered > 0) {
                multiCircleView.updateCircleWithAnimation(openedCircleId, (float) deliveryStats.opened / deliveryStats.delivered);
                multiCircleView.updateCircleWithAnimation(clickedCircleId, (float) deliveryStats.clicked / deliveryStats.delivered);
            }
        }
    }

    /**
     * The stats are kept so that the click methods test the same data the rows display. Opened and
     * clicked pass delivered as the total, and a total of 0 makes the cell show 0%.
     */
    private void updateView(int send, DeliveryStats deliveryStats) {
        this.deliveryStats = deliveryStats;
        delivered.display(deliveryStats.delivered, send, R.color.orange, R.string.delivered, isDeliveredClickEnabled(deliveryStats));
        opened.display(deliveryStats.opened, deliveryStats.delivered, R.color.blue, R.string._opened, isOpenedClickEnabled(deliveryStats));
        clicked.display(deliveryStats.clicked, deliveryStats.delivered, R.color.green, R.string._clicked, isClickedClickEnabled(deliveryStats));
    }

    /**
     * Forwards the click with the row view as the source, and only when it is enabled for the
     * stats last shown.
     */
    void clickDelivered() {
        if (isDeliveredClickEnabled(deliveryStats)) {
            deliveredClickListener.onClick(delivered);
        }
    }

    void clickOpened() {
        if (isOpenedClickEnabled(deliveryStats)) {
            openedClickListener.onClick(opened);
        }
    }

    void clickClicked() {
        if (isClickedClickEnabled(deliveryStats)) {
            clickedClickListener.onClick(clicked);
        }
    }

    /**
     * Unlike the row clicks, this one needs only a listener and passes the chart view as the
     * source.
     */
    void chartClicked() {
        if (chartClickListener != null) {
            chartClickListener.onClick(multiCircleView);
        }
    }
}
