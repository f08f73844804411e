/*
 * Keeps a typed reference to the single text view of a filter choice row. The generated subclass
 * finds it in the inflated layout and passes it to the constructor, and the final field never
 * changes after that.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One choice in a filter step.
 * Layout: res/layout/item_filter.xml (root tagged "layout/item_filter_0").
 */
public abstract class ItemFilterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView filter;

    protected ItemFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView filter) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filter = filter;
    }
}
