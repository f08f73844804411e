/*
 * A compound view that shows a from/to date pair and lets the user change it with a date range
 * picker dialog. setup fills both labels. When a parent fragment is given, each container opens
 * the picker on its own tab; without one, the labels lose their compound drawables and do nothing
 * on click. A range picked in the dialog first goes through updateState, which stores and formats
 * the dates, and is then passed to the optional listener. The child view fields are bound by the
 * subclass after inflation, so setup has to run after that.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.fragments.dialogs.DateRangePickerFragment;
import com.melmeren.getresponse.fragments.dialogs.DateRangePickerFragment_;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.LocalDate;

@EViewGroup(R.layout.view_custom_dates)
public class CustomDatesView extends FrameLayout {

    @ViewById
    TextView fromValue;
    @ViewById
    TextView toValue;

    @ViewById(R.id.date_from_container)
    View fromContainer;
    @ViewById(R.id.date_to_container)
    View toContainer;

    /**
     * The current range, which stays null until updateState first runs.
     */
    private LocalDate from;
    private LocalDate to;

    OnDateRangeChangedListener onDateRangeChangedListener;

    @Bean
    AnalyticsUtils analyticsUtils;

    public CustomDatesView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalDate getFrom() {
        return from;
    }

    public LocalDate getTo() {
        return to;
    }

    public void setOnDateRangeChangedListener(OnDateRangeChangedListener onDateRangeChangedListener) {
        this.onDateRangeChangedListener = onDateRangeChangedListener;
    }

    public void setup(LocalDate from, LocalDate to, LocalDate minDate, final Fragment parentFragment) {
        updateState(from, to);

        if(parentFragment != null) {
            // The lambdas capture setup's parameters rather than the from and to fields. Tab 0 is
            // the from date and tab 1 is the to date.
            fromContainer.setOnClickListener((view) -> showDateRangePicker(from, to, minDate, parentFragment, 0));
            toContainer.setOnClickListener((view) -> showDateRangePicker(from, to, minDate, parentFragment, 1));
        } else {
            // Without a fragment there is no picker to open, so all four compound drawables are
            // removed from both labels.
            fromValue.setCompoundDrawables(null, null, null, null);
            toValue.setCompoundDrawables(null, null, null, null);
        }
    }

    private void showDateRangePicker(final LocalDate from, final LocalDate to, final LocalDate minDate, final Fragment parentFragment, final int selectedTab) {
        // The event label records which side was pressed: tab 0 sends customDateFrom, and any
        // other value sends customDateTo.
        analyticsUtils.sendEvent("Contacts Summary", GACategory.UI_ACTION, GAAction.UI_PRESSED, selectedTab == 0 ? "customDateFrom" : "customDateTo");

        DateRangePickerFragment dateRangePickerFragment = DateRangePickerFragment_.builder()
                .fromDate(from)
                .toDate(to)
                .minDate(minDate)
                .selectedTab(selectedTab)
                .build();

        // The view state is updated before the listener runs, so getFrom and getTo already return
        // the new range inside the callback.
        dateRangePickerFragment.setOnDateRangeSelectedListener((fromDate, toDate) -> {
            updateState(fromDate, toDate);
            if(onDateRangeChangedListener != null) {
                onDateRangeChangedListener.onDateRangeChanged(fromDate, toDate);
            }
        });

        // The dialog lives in the parent fragment's child fragment manager under the tag "range".
        dateRangePickerFragment.show(parentFragment.getChildFragmentManager(), "range");
    }

    public void updateState(final LocalDate from, final LocalDate to) {
        this.from = from;
        this.to = to;
        // Both dates must be non-null, since toString is called on each of them.
        fromValue.setText(from.toString(Config.LONG_DATE_FORMAT));
        toValue.setText(to.toString(Config.LONG_DATE_FORMAT));
    }

    public interface OnDateRangeChangedListener {
        void onDateRangeChanged(final LocalDate from, final LocalDate to);
    }
}
