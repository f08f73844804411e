/*
 * Shows a confirmation dialog that displays title as its message. OK passes requestId to the
 * parent fragment's onPositiveClick, so one parent can tell its dialogs apart. Cancel only closes
 * the dialog.
 */
package com.melmeren.getresponse.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class OkCancelDialogFragment extends DialogFragment {

    public interface ResultInterface {
        void onPositiveClick(int requestId);
    }

    protected String title;

    protected int requestId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent fragment must implement ResultInterface, or the cast on OK fails.
        return new AlertDialog.Builder(getActivity())
                .setMessage(title)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ((ResultInterface) getParentFragment()).onPositiveClick(requestId))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .create();
    }
}
