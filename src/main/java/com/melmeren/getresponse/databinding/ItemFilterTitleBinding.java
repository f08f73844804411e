/*
 * Keeps a typed reference to the filter title text view. The generated subclass passes it in once
 * through the constructor, and the final field keeps that view for the binding's lifetime.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Layout: res/layout/item_filter_title.xml (root tagged "layout/item_filter_title_0").
 */
public abstract class ItemFilterTitleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleView;

    protected ItemFilterTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
