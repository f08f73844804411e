package com.melmeren.getresponse.fragments.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import org.joda.time.LocalDateTime;

/**
 * Time picker. Starts at date's time of day (now when absent) and hands back date with the picked
 * hour and minute (seconds cleared) to a TimePickerInterface.
 */
public class TimeDialogFragment extends PickerDialogFragment {

    public interface TimePickerInterface {
        void onTimePick(int requestCode, LocalDateTime date);
    }

    protected LocalDateTime date;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocalDateTime start = date != null ? date : LocalDateTime.now();
        return new TimePickerDialog(getActivity(), (view, hour, minute) -> {
            TimePickerInterface listener = findListener(TimePickerInterface.class);
            if (listener != null) {
                listener.onTimePick(requestCode, start.withTime(hour, minute, 0, 0));
            }
        }, start.getHourOfDay(), start.getMinuteOfHour(), DateFormat.is24HourFormat(getActivity()));
    }
}
