package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One statistic row of the pinned autofunnel card: name and value.
 * Layout: res/layout/item_autofunnel_stat.xml (root tagged "layout/item_autofunnel_stat_0").
 */
public abstract class ItemAutofunnelStatBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView nameView;

    @NonNull
    public final android.widget.TextView valueView;

    protected ItemAutofunnelStatBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView nameView, android.widget.TextView valueView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.valueView = valueView;
    }
}
