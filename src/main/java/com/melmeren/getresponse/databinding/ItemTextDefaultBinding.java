/*
 * Exposes the single text view of a plain text item as a final field, set once by a subclass
 * constructor.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Layout: res/layout/item_text_default.xml (root tagged "layout/item_text_default_0").
 */
public abstract class ItemTextDefaultBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView itemTextView;

    /**
     * In ItemTextDefaultBindingImpl the view passed here is the layout root itself, not a child.
     */
    protected ItemTextDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTextView = itemTextView;
    }
}
