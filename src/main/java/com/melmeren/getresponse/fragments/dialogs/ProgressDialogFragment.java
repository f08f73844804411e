package com.melmeren.getresponse.fragments.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;

/**
 * The loading dialog of requests in progress (DialogCallback and the list screens). It carries the
 * id of the request it stands for and a parameter handed back when the request ends; the back key
 * dismisses it, which tells DialogCallback the request was cancelled.
 */
public class ProgressDialogFragment extends DialogFragment {

    protected int requestId;

    protected Serializable param;

    /**
     * True shows a spinner; false a bar filled by setProgress (0-100).
     */
    protected boolean indeterminate = true;

    private int progress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(indeterminate);
        dialog.setProgressStyle(indeterminate ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setProgress(progress);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public Serializable getParam() {
        return param;
    }

    public void setParam(Serializable param) {
        this.param = param;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (getDialog() instanceof ProgressDialog) {
            ((ProgressDialog) getDialog()).setProgress(progress);
        }
    }

    /**
     * Dismisses the dialog; safe after the state was saved.
     */
    public void hide() {
        dismissAllowingStateLoss();
    }
}
