package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Storage quota row of the file library: usage bar and its caption.
 * Layout: res/layout/item_quota.xml (root tagged "layout/item_quota_0").
 */
public abstract class ItemQuotaBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ProgressBar progressView;

    @NonNull
    public final android.widget.TextView quotaTextView;

    protected ItemQuotaBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar progressView, android.widget.TextView quotaTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressView = progressView;
        this.quotaTextView = quotaTextView;
    }
}
