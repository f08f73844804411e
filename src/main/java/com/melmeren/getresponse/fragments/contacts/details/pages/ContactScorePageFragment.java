/*
 * Shows a contact's score history in three parts: a daily line plot, a headline score and a list
 * of score events. init() sets up the list and requests every scoring event. The contact arrives
 * separately through setDownloadedContact. showData() only draws once both the contact and the
 * events are held, so whichever arrives second triggers the display. preparePlot() turns the
 * events into one running total per day, fillPlot() passes those totals to the plot, its legends
 * and its tap handlers, and tapping a point replaces the headline score with that day's total
 * until the tap is released.
 */
package com.melmeren.getresponse.fragments.contacts.details.pages;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.score.Action;
import com.melmeren.getresponse.api.rest.models.score.ScoreEvent;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.data.NumbersUtils;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils;
import com.melmeren.getresponse.views.stats.PlotView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class ContactScorePageFragment extends BaseAAFragment implements ContactPageFragment {

    protected String contactId;
    protected TextView emptyView;
    protected View progressView;
    protected NestedScrollView scrollView;
    protected TextView leftLegendView;
    protected TextView centerLegendView;
    protected TextView rightLegendView;
    protected TextView scoreView;
    protected TextView scoreDateView;
    protected PlotView plotView;
    protected RecyclerView scoreEventsRecyclerView;
    protected ViewGroup animationContainer;
    /**
     * The contact's current score; the headline goes back to it when a plot point is released, and
     * the subclass saves and restores it across recreation.
     */
    protected int scoring;

    protected int redColor;
    protected int greenColor;
    protected LayoutInflater inflater;
    /**
     * contact and scoreEvents stay null until their data arrives; isDataDownloaded() needs both
     * before anything is drawn.
     */
    private Contact contact;
    private List<ScoreEvent> scoreEvents;

    /**
     * Needs every view field bound first, because it dereferences them before starting the
     * download.
     */
    protected void init() {
        emptyView.setText(R.string.no_score);
        // Zero start delays make children of the animated container appear and disappear at once
        // instead of after the transition's default delay.
        animationContainer.getLayoutTransition().setStartDelay(LayoutTransition.APPEARING, 0);
        animationContainer.getLayoutTransition().setStartDelay(LayoutTransition.DISAPPEARING, 0);
        initRecyclerView();
        downloadScoring();
    }

    private void initRecyclerView() {
        scoreEventsRecyclerView.addItemDecoration(RecyclerViewUtils.INSTANCE.getStandardHorizontalDivider(getContext()));
        scoreEventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        scoreEventsRecyclerView.setAdapter(new ScoreEventsAdapter());
    }

    /**
     * Asks for the first page (the API counts pages from 1) with Integer.MAX_VALUE as the limit,
     * so every event comes back in one call.
     */
    private void downloadScoring() {
        connection.getApi().contactScoring(contactId, 1, Integer.MAX_VALUE,
                new FragmentCallback.Builder<List<ScoreEvent>>(this).onSuccess(data -> {
                    scoreEvents = data;
                    // The adapter was attached while the list was still null, so it must be told
                    // the data now exists.
                    scoreEventsRecyclerView.getAdapter().notifyDataSetChanged();
                    showData();
                }).build());
    }

    private void showData() {
        // Does nothing until both the contact and the events are present; an empty event list or a
        // contact with no score shows the empty view instead of the plot.
        if (isDataDownloaded()) {
            if (hasScoring()) {
                progressView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                preparePlot();
            } else {
                progressView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void preparePlot() {
        AtomicInteger dailyValue = new AtomicInteger(0);
        List<Integer> values = new ArrayList<>();
        // Treats the last event as the oldest and the first as the newest, so the list must be
        // ordered newest first; starting one day before the oldest event gives the plot a leading
        // point before the first change.
        LocalDate minDate = scoreEvents.get(scoreEvents.size() - 1).getCreatedAt().toLocalDate().minusDays(1);
        LocalDate maxDate = scoreEvents.get(0).getCreatedAt().toLocalDate();
        int minValue = Integer.MAX_VALUE;
        int maxValue = Integer.MIN_VALUE;
        LocalDate currentDate = minDate;
        // Walks every day from minDate to maxDate inclusive, one value per day, carrying the
        // running total in dailyValue; for example, an oldest event on the 3rd and a newest on the
        // 5th cover the 2nd through the 5th, giving four values, and the do-while always produces
        // at least one.
        do {
            calcDailyValue(currentDate, dailyValue);
            minValue = Math.min(dailyValue.get(), minValue);
            maxValue = Math.max(dailyValue.get(), maxValue);
            values.add(dailyValue.get());
            currentDate = currentDate.plusDays(1);
        } while (!currentDate.isAfter(maxDate));

        fillPlot(minValue, maxValue, values, minDate, maxDate);
    }

    // Adds the day's deltas to the running total; an UNSET event resets the total to zero.
    private void calcDailyValue(LocalDate date, AtomicInteger dailyValue) {
        // The UNSET reset applies to the carried total, while same-day deltas collect in value and
        // are added afterwards whatever their order in the list: a total of 10 with +3, UNSET and
        // +2 on one day ends at 5. Each call scans the whole list, so the plot costs days times
        // events.
        int value = 0;
        for (ScoreEvent scoreEvent : scoreEvents) {
            if (scoreEvent.getCreatedAt().toLocalDate().equals(date)) {
                if (Action.UNSET.equals(scoreEvent.getAction())) {
                    dailyValue.set(0);
                } else {
                    value += scoreEvent.getDelta();
                }
            }
        }
        dailyValue.addAndGet(value);
    }

    private void fillPlot(int minValue, int maxValue, List<Integer> values, LocalDate minDate, LocalDate maxDate) {
        plotView.setLinear(false);
        // The maximum is passed before the minimum.
        plotView.setIntegerData(values, maxValue, minValue);
        plotView.setStyleFilled(true);
        plotView.setMulticolor(true);
        // The middle label is half the maximum by integer division, so a maximum of 7 gives 3,
        // whatever the minimum is.
        plotView.setLegend(Integer.toString(maxValue), Integer.toString(maxValue / 2), Integer.toString(minValue));
        // Releasing the tap hides the date and puts the contact's current score back in the
        // headline.
        plotView.setOnTap(visible -> {
            scoreDateView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if (!visible) {
                showScoring(scoring);
            }
        });
        // position indexes values, which hold one entry per day starting at minDate, so minDate
        // plus position is the tapped day.
        plotView.setOnValueTap(position -> {
            scoreDateView.setText(Config.LONG_DATE_FORMAT.print(minDate.plusDays(position)));
            showScoring(values.get(position));
        });

        fillLegend(minDate, maxDate);
        animatePlotProgress();
    }

    private boolean isDataDownloaded() {
        return contact != null && scoreEvents != null;
    }

    private boolean hasScoring() {
        return scoreEvents.size() > 0 && contact.getScoring() != null;
    }

    private void fillLegend(LocalDate minDate, LocalDate maxDate) {
        // The centre date is the midpoint rounded down: dates five days apart put it two days
        // after minDate.
        LocalDate centerDate = minDate.plusDays(Days.daysBetween(minDate, maxDate).getDays() / 2);
        leftLegendView.setText(minDate.toString(Config.LONG_DATE_FORMAT));
        centerLegendView.setText(centerDate.toString(Config.LONG_DATE_FORMAT));
        rightLegendView.setText(maxDate.toString(Config.LONG_DATE_FORMAT));
    }

    private void animatePlotProgress() {
        // ObjectAnimator drives a progress property on plotView from 0 to 100 over two seconds,
        // starting slowly and speeding up.
        ObjectAnimator animator = ObjectAnimator.ofInt(plotView, "progress", 0, 100).setDuration(2000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    @Override
    public void setDownloadedContact(Contact contact) {
        this.contact = contact;
        // A null score leaves the previous value in place, possibly the one restored from saved
        // state; showData still runs and chooses between the plot and the empty view.
        if (contact.getScoring() != null) {
            scoring = contact.getScoring();
            showScoring(scoring);
        }
        showData();
    }

    private void showScoring(int scoring) {
        scoreView.setText(NumbersUtils.formatNumber(scoring));
    }

    private class ScoreEventsAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(inflater.inflate(R.layout.item_score_event, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ScoreEvent scoreEvent = scoreEvents.get(position);
            holder.scoreEventName.setText(getComment(scoreEvent.getComment()));
            holder.scoreEventDate.setText(DateUtils.getAtDateString(getContext(), scoreEvent.getCreatedAt()));
            // Only positive deltas are drawn green; zero and negative deltas are red.
            int value = scoreEvent.getDelta();
            holder.scoreEventValue.setTextColor(value > 0 ? greenColor : redColor);
            holder.scoreEventValue.setText(NumbersUtils.formatNumberWithPlus(value));
        }

        private String getComment(String comment) {
            return comment == null || comment.isEmpty() ? getString(R.string.added_manually) : comment;
        }

        @Override
        public int getItemCount() {
            // Zero until the download completes, because the adapter is attached before any events
            // exist.
            return scoreEvents != null ? scoreEvents.size() : 0;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        public TextView scoreEventDate;
        public TextView scoreEventName;
        public TextView scoreEventValue;

        public Holder(View itemView) {
            super(itemView);
            scoreEventName = (TextView) itemView.findViewById(R.id.score_event_name);
            scoreEventDate = (TextView) itemView.findViewById(R.id.score_event_date);
            scoreEventValue = (TextView) itemView.findViewById(R.id.score_event_value);
        }
    }
}
