/*
 * Shows one shared progress dialog for a batch of requests and routes success, error and progress
 * events to it, with an optional Serializable parameter passed back to the caller. onStart opens
 * the dialog, or reuses an open one, through the static helpers, which find it by a fixed fragment
 * tag. onProgress scales each request's progress into its share of the batch. onSuccess closes the
 * dialog only for the last request, while onError closes it every time. If the user dismisses the
 * dialog, checkCanceled cancels the running request and stops the parameter callbacks from
 * running.
 */
package com.melmeren.getresponse.connection.callbacks;

import androidx.fragment.app.FragmentManager;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.builders.DefaultCallbackBuilder;
import com.github.kubatatami.judonetworking.builders.operators.DualOperator;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment_;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Allows to show single progress dialog for multiple requests. Supports parameters and retrieving progress
 * <br>Dialog is displayed when AsyncResult started (unless the result is cached and no parameter is set). Progress shown in dialog combines the request number with the progress of the current request.
 * <br>The dialog is hidden after success of the last request (request number equal to total requests) or after any error.
 */
public class DialogCallback<T> extends DefaultCallbackBuilder.LambdaCallback<T> {
    /**
     * Every helper finds the dialog only by this tag, so all callbacks that share a
     * FragmentManager also share one dialog.
     */
    private static final String LOADING_TAG = "loading";

    private final HasDialogFragmentManager hasDialogFragmentManager;
    /**
     * One-based position of this request in a batch of totalRequests. Both default to 1 in the
     * Builder, so a single request closes the dialog when it succeeds.
     */
    private final int requestNo;
    private final int totalRequests;
    /**
     * A non-null value makes the dialog appear even for a cached result, and it is passed to both
     * parameter callbacks. It must be set before onStart to have that effect.
     */
    private Serializable param;
    private DualOperator<T, Serializable> onSuccessWithParam;
    private DualOperator<JudoException, Serializable> onErrorWithParam;
    /**
     * Tells checkCanceled whether a missing dialog means a user dismissal or simply that this
     * callback never showed one, as with a cached result.
     */
    private boolean dialogShowed;

    public DialogCallback(Builder<T> builder) {
        super(builder);
        hasDialogFragmentManager = builder.hasDialogFragmentManager;
        requestNo = builder.requestNo;
        totalRequests = builder.totalRequests;
        onSuccessWithParam = builder.onSuccessWithParam;
        onErrorWithParam = builder.onErrorWithParam;
    }

    @Override
    public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {
        super.onStart(cacheInfo, asyncResult);
        // The dialog is skipped only when cache info exists, the result is cached and no parameter
        // was set. Missing cache info counts as not cached.
        if (cacheInfo == null || !cacheInfo.isCached || param != null) {
            dialogShowed = true;
            // The request id comes from the class hash code, so every instance of the same
            // callback class passes the same id.
            showDialogLoader(hasDialogFragmentManager.getDialogFragmentManager(), this.getClass().hashCode(), param);
        } else {
            dialogShowed = false;
        }
    }

    @Override
    public void onSuccess(T object) {
        super.onSuccess(object);

        // Once the dialog has been dismissed, the user callback is skipped. super.onSuccess above
        // has already run by this point.
        if (!checkCanceled()) {
            if (onSuccessWithParam != null) {
                onSuccessWithParam.invoke(object, this.param);
            }
        }

        // Earlier requests in the batch leave the dialog open for the next one.
        if (requestNo == totalRequests) {
            DialogCallback.hideDialogLoader(hasDialogFragmentManager.getDialogFragmentManager());
        }
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        if (!checkCanceled()) {
            // Each request owns a slice of 100 / totalRequests. For example, request 2 of 4 at 50%
            // gives 100 * 1 / 4 = 25, plus 50 / 4 = 12, so the dialog shows 37.
            int currentProgressModulo = 100 * (requestNo - 1) / totalRequests;
            int currentProgressDivider = progress / totalRequests;
            setDialogLoaderProgress(hasDialogFragmentManager.getDialogFragmentManager(), currentProgressModulo + currentProgressDivider);
        }
    }

    @Override
    public void onError(JudoException e) {
        super.onError(e);

        if (!checkCanceled()) {
            if (onErrorWithParam != null) {
                onErrorWithParam.invoke(e, this.param);
            }
        }

        // The dialog closes on any error, even in the middle of a batch, so later requests run
        // without it.
        DialogCallback.hideDialogLoader(hasDialogFragmentManager.getDialogFragmentManager());
    }

    /**
     * Returns true only when this callback showed the dialog and it can no longer be found by tag.
     * As a side effect it cancels the request if the request is still running.
     */
    private boolean checkCanceled() {
        if (getProgressDialogFragment(hasDialogFragmentManager.getDialogFragmentManager()) == null && dialogShowed) {
            // A request that has already finished is not cancelled again. It is still reported as
            // cancelled.
            if (!getAsyncResult().isDone()) {
                getAsyncResult().cancel();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the parameter held by the dialog fragment, not the field, so it returns null once the
     * dialog is gone.
     */
    protected Serializable getParam() {
        return DialogCallback.getDialogLoaderParam(hasDialogFragmentManager.getDialogFragmentManager());
    }

    public void setParam(Serializable param) {
        this.param = param;
    }

    public static void showDialogLoader(FragmentManager fragmentManager, int requestId, Serializable param) {
        ProgressDialogFragment progressDialogFragment = getProgressDialogFragment(fragmentManager);
        // Reusing the open dialog is how a batch keeps one dialog. Only its request id and
        // parameter are replaced.
        if (progressDialogFragment != null) {
            progressDialogFragment.setRequestId(requestId);
            progressDialogFragment.setParam(param);
        } else {
            ProgressDialogFragment_.builder()
                    .requestId(requestId)
                    .param(param)
                    .build()
                    .show(fragmentManager, LOADING_TAG);
            // Runs the show transaction at once, so an immediate lookup by tag finds the dialog.
            // An IllegalStateException from this is only logged.
            executePendingFragmentTransactions(fragmentManager);
        }
    }

    private static ProgressDialogFragment getProgressDialogFragment(FragmentManager fragmentManager) {
        // A null manager gives null, which turns every helper into a no-op. The cast expects the
        // tagged fragment to be a ProgressDialogFragment.
        return fragmentManager != null ? (ProgressDialogFragment) fragmentManager.findFragmentByTag(LOADING_TAG) : null;
    }

    public static Serializable getDialogLoaderParam(FragmentManager fragmentManager) {
        ProgressDialogFragment progressDialogFragment = getProgressDialogFragment(fragmentManager);
        return progressDialogFragment != null ? progressDialogFragment.getParam() : null;
    }

    public static void setDialogLoaderProgress(FragmentManager fragmentManager, int progress) {
        ProgressDialogFragment progressDialogFragment = getProgressDialogFragment(fragmentManager);
        if (progressDialogFragment != null) {
            progressDialogFragment.setProgress(progress);
        }
    }

    public static void hideDialogLoader(FragmentManager fragmentManager) {
        ProgressDialogFragment progressDialogFragment = getProgressDialogFragment(fragmentManager);
        if (progressDialogFragment != null) {
            progressDialogFragment.hide();
        }
    }

    private static void executePendingFragmentTransactions(FragmentManager fragmentManager) {
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            Timber.e(e);
        }
    }

    public interface HasDialogFragmentManager {

        FragmentManager getDialogFragmentManager();

    }

    /**
     * Batch position, parameter callbacks and the dialog host are gathered here. build passes this
     * builder to the DialogCallback constructor, which copies them.
     */
    public static class Builder<T> extends DefaultCallbackBuilder<T, Builder<T>> {
        private int requestNo = 1;
        private int totalRequests = 1;
        private DualOperator<T, Serializable> onSuccessWithParam;
        private DualOperator<JudoException, Serializable> onErrorWithParam;
        private HasDialogFragmentManager hasDialogFragmentManager;

        public Builder(HasDialogFragmentManager hasDialogFragmentManager) {
            this.hasDialogFragmentManager = hasDialogFragmentManager;
        }

        public Builder<T> requests(int requestNo, int totalRequests) {
            this.requestNo = requestNo;
            this.totalRequests = totalRequests;
            return this;
        }

        public Builder<T> onSuccessWithParam(DualOperator<T, Serializable> onSuccessWithParam) {
            this.onSuccessWithParam = onSuccessWithParam;
            return this;
        }

        /**
         * Despite its name, this sets only the parameter-aware error callback, which receives the
         * exception together with the parameter.
         */
        public Builder<T> onError(DualOperator<JudoException, Serializable> onErrorWithParam) {
            this.onErrorWithParam = onErrorWithParam;
            return this;
        }

        @Override
        public DialogCallback<T> build() {
            return new DialogCallback<>(this);
        }
    }
}
