package com.melmeren.getresponse.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Single-choice list. The picked index, the request code and the picked value's text go to the
 * parent fragment, else the target fragment, else the activity, whichever implements
 * OnPickValueListener. The request code is the requestCode argument, or the one given with
 * setTargetFragment when that argument is 0.
 */
public class ValuePickerDialogFragment extends DialogFragment {

    public interface OnPickValueListener {
        void onValuePick(int which, int requestCode, String value);
    }

    /**
     * Shown with toString(); the picked entry's text is what the listener receives.
     */
    protected ArrayList<?> values;

    protected String title;

    /**
     * Text of the entry shown as checked; null checks nothing.
     */
    protected String current;

    protected int requestCode;

    protected boolean cancelable = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[values == null ? 0 : values.size()];
        int checked = -1;
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(values.get(i));
            if (items[i].equals(current)) {
                checked = i;
            }
        }
        setCancelable(cancelable);
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    OnPickValueListener listener = findListener();
                    if (listener != null) {
                        listener.onValuePick(which, requestCode != 0 ? requestCode : getTargetRequestCode(), items[which]);
                    }
                    dismiss();
                })
                .create();
    }

    private OnPickValueListener findListener() {
        Fragment parent = getParentFragment();
        if (parent instanceof OnPickValueListener) {
            return (OnPickValueListener) parent;
        }
        Fragment target = getTargetFragment();
        if (target instanceof OnPickValueListener) {
            return (OnPickValueListener) target;
        }
        if (getActivity() instanceof OnPickValueListener) {
            return (OnPickValueListener) getActivity();
        }
        return null;
    }
}
