/*
 * Shows a dialog in which one DatePicker edits either the start or the end of a date range, chosen
 * by two tabs. selectedTab is 0 while the start date is edited and 1 while the end date is edited.
 * initTabs must run after the views and the three dates are set. It sets the picker bounds,
 * restores the saved tab and installs the tab handler. onDateChanged writes the picked day into
 * fromDate or toDate. disabledListener mutes both callbacks while the code moves the picker or the
 * tabs itself. finishSelection hands the range to the optional listener.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateRangePickerFragment extends DialogFragment implements DatePicker.OnDateChangedListener {

    public interface OnDateRangeSelectedListener {
        void onDateRangeChanged(LocalDate from, LocalDate to);
    }

    protected TabLayout tabLayout;

    protected DatePicker datePicker;

    LocalDate fromDate;

    LocalDate toDate;

    LocalDate minDate;

    int selectedTab;

    boolean disabledListener;

    private OnDateRangeSelectedListener onDateRangeSelectedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above KitKat the Material light alert theme is used; older devices get the
        // device-default light dialog without an action bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            samsungDialogFix();
        } else {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        }
    }

    public void samsungDialogFix(){
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    public void initTabs() {
        // Joda months run 1 to 12 and DatePicker months run 0 to 11, so March (3) is passed as 2.
        // fromDate, toDate and minDate must already be non-null here.
        datePicker.init(fromDate.getYear(), fromDate.getMonthOfYear() - 1, fromDate.getDayOfMonth(), this);
        datePicker.setMinDate(minDate.toDateTimeAtStartOfDay().getMillis());
        // Tomorrow at midnight minus one second gives today at 23:59:59, so no future day can be
        // picked.
        datePicker.setMaxDate(DateTime.now().plusDays(1).withMillisOfDay(0).minusSeconds(1).getMillis());

        // Reopens on the end-date tab when selectedTab arrived as 1.
        if (!isCurrentPickerFrom()) {
            selectToPicker();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips selections that selectToPicker and selectFromPicker trigger themselves.
                if (disabledListener) return;

                // Each selection flips the mode by reading selectedTab, not by checking which tab
                // was tapped.
                if (isCurrentPickerFrom()) {
                    selectToPicker();
                } else {
                    tabLayout.getTabAt(0).select();
                    selectFromPicker();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void selectFromPicker() {
        disabledListener = true;
        // The minimum goes back to minDate, because in end-date mode it was raised to fromDate;
        // without this, no earlier start day could be chosen.
        selectedTab = 0;
        datePicker.setMinDate(minDate.toDateTimeAtStartOfDay().getMillis());
        datePicker.updateDate(fromDate.getYear(), fromDate.getMonthOfYear() - 1, fromDate.getDayOfMonth());
        disabledListener = false;
    }

    private void selectToPicker() {
        disabledListener = true;
        selectedTab = 1;
        datePicker.updateDate(toDate.getYear(), toDate.getMonthOfYear() - 1, toDate.getDayOfMonth());
        // The minimum becomes fromDate, so the end date cannot be set before the start date.
        datePicker.setMinDate(fromDate.toDateTimeAtStartOfDay().getMillis());
        tabLayout.getTabAt(1).select();
        disabledListener = false;
    }

    public void setOnDateRangeSelectedListener(OnDateRangeSelectedListener onDateRangeSelectedListener) {
        this.onDateRangeSelectedListener = onDateRangeSelectedListener;
    }

    /**
     * Dismisses the dialog first, then reports the current fromDate and toDate if a listener is
     * set.
     */
    public void finishSelection() {
        dismiss();
        if (onDateRangeSelectedListener != null) {
            onDateRangeSelectedListener.onDateRangeChanged(fromDate, toDate);
        }
    }

    void okClick() {
        finishSelection();
    }

    void cancelClick() {
        dismiss();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (disabledListener) return;

        LocalDate newDate = new LocalDate(year, monthOfYear + 1, dayOfMonth);

        if (isCurrentPickerFrom()) {

            // When the new start day reaches or passes the end day, the end moves by the old span,
            // capped at today. For example, a range from the 1st to the 5th (4 days) with a new
            // start on the 7th gives an end on the 11th. The span is measured before fromDate is
            // overwritten below.
            if (!newDate.isBefore(toDate)) {

                toDate = new LocalDate(newDate).plusDays(Days.daysBetween(fromDate, toDate).getDays());

                if (LocalDate.now().isBefore(toDate)) {
                    toDate = LocalDate.now();
                }
            }

            fromDate = newDate;

        } else {

            // No clamp is needed here, because selectToPicker set the picker minimum to fromDate.
            toDate = newDate;

        }
    }

    public boolean isCurrentPickerFrom() {
        return selectedTab == 0;
    }
}
