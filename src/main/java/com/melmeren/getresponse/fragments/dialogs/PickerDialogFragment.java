package com.melmeren.getresponse.fragments.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Base of the date and time pickers: a request code, and the listener lookup they share (the
 * parent fragment, else the target fragment, else the activity). Cancelling tells an
 * OnCancelListener found the same way.
 */
public abstract class PickerDialogFragment extends DialogFragment {

    public interface OnCancelListener {
        void onCancel(int requestCode);
    }

    protected int requestCode;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        OnCancelListener listener = findListener(OnCancelListener.class);
        if (listener != null) {
            listener.onCancel(requestCode);
        }
    }

    protected <T> T findListener(Class<T> type) {
        Fragment parent = getParentFragment();
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        Fragment target = getTargetFragment();
        if (type.isInstance(target)) {
            return type.cast(target);
        }
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        return null;
    }
}
