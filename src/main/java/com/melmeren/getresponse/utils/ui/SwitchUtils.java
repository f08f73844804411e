/*
 * Sets a switch's checked state without notifying any listener, then installs the given listener
 * for later user changes.
 */
package com.melmeren.getresponse.utils.ui;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchUtils {

    private SwitchUtils() {

    }

    public static void setSwitchValueAndListener(SwitchCompat switchCompat,
                                  boolean value,
                                  CompoundButton.OnCheckedChangeListener listener) {
        // Clearing the listener first means setChecked does not fire a callback for this change
        // made in code.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(value);
        switchCompat.setOnCheckedChangeListener(listener);
    }
}
