package com.melmeren.getresponse.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import org.joda.time.LocalDateTime;

/**
 * Date picker. Starts at date (today when absent), limited to minDate..maxDate when given. The
 * pick goes to a DatePickerInterface with the month counted from 1, as Joda counts it.
 */
public class DateDialogFragment extends PickerDialogFragment {

    public interface DatePickerInterface {
        void onDatePick(int requestCode, int year, int month, int day);
    }

    protected LocalDateTime date;

    protected LocalDateTime minDate;

    protected LocalDateTime maxDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocalDateTime start = date != null ? date : LocalDateTime.now();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            DatePickerInterface listener = findListener(DatePickerInterface.class);
            if (listener != null) {
                listener.onDatePick(requestCode, year, month + 1, day);
            }
        }, start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.toDate().getTime());
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate.toDate().getTime());
        }
        return dialog;
    }
}
