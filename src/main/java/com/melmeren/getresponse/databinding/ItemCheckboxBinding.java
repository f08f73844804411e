/*
 * Exposes the single CheckBox of a checkbox item as a final field; in ItemCheckboxBindingImpl that
 * CheckBox is the layout's root view itself.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Layout: res/layout/item_checkbox.xml (root tagged "layout/item_checkbox_0").
 */
public abstract class ItemCheckboxBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.CheckBox checkbox;

    protected ItemCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.CheckBox checkbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
    }
}
