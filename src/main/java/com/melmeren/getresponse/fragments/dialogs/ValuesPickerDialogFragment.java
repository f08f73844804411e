/*
 * Builds a multi-choice list from values, checking each entry whose text is in currents, and
 * tracks the user's ticks in a boolean array shared by the click listener and the OK handler. OK
 * turns the ticked positions back into the original values and hands them to the first listener
 * found. Cancel only closes the dialog.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Multi-choice list. On OK the checked values (in list order) and the request code go to the
 * parent fragment, else the target fragment, else the activity, whichever implements
 * OnPickValuesListener. The request code is the one given with setTargetFragment.
 */
public class ValuesPickerDialogFragment extends DialogFragment {

    /**
     * values holds the original objects, not the texts shown in the list.
     */
    public interface OnPickValuesListener {
        void onValuesPick(int requestCode, List<Serializable> values);
    }

    /**
     * Shown with toString().
     */
    protected ArrayList<? extends Serializable> values;

    protected String title;

    /**
     * Texts of the entries shown as checked.
     */
    protected HashSet<String> currents;

    /**
     * Turns picked values into the texts the list shows, using String.valueOf, so [1, null]
     * becomes ["1", "null"].
     */
    public static List<String> getStringValueList(List<Serializable> values) {
        List<String> result = new ArrayList<>();
        for (Serializable value : values) {
            result.add(String.valueOf(value));
        }
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no values the list is empty, and OK then reports an empty list.
        int size = values == null ? 0 : values.size();
        String[] items = new String[size];
        boolean[] checked = new boolean[size];
        for (int i = 0; i < size; i++) {
            items[i] = String.valueOf(values.get(i));
            // Matching is by text, so every entry whose text is in currents starts checked, and
            // null currents checks none.
            checked[i] = currents != null && currents.contains(items[i]);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Values are collected by position, so ticking entry 2 and then entry 0 still
                    // yields [value 0, value 2].
                    List<Serializable> picked = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        if (checked[i]) {
                            picked.add(values.get(i));
                        }
                    }
                    OnPickValuesListener listener = findListener();
                    // With no listener the pick is dropped.
                    if (listener != null) {
                        listener.onValuesPick(getTargetRequestCode(), picked);
                    }
                })
                .create();
    }

    private OnPickValuesListener findListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof OnPickValuesListener) {
            return (OnPickValuesListener) parent;
        }
        Fragment target = getTargetFragment();
        if (target instanceof OnPickValuesListener) {
            return (OnPickValuesListener) target;
        }
        if (getActivity() instanceof OnPickValuesListener) {
            return (OnPickValuesListener) getActivity();
        }
        return null;
    }
}
