/*
 * Gives typed access to a selectable row's two text views and its check box.
 * ItemListSelectableBindingImpl finds them by id and passes them to the constructor, whose final
 * fields keep each view for the binding's whole life.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Selectable list row: two text rows and a check box.
 * Layout: res/layout/item_list_selectable.xml (root tagged "layout/item_list_selectable_0").
 */
public abstract class ItemListSelectableBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView row1View;

    @NonNull
    public final android.widget.TextView row2View;

    @NonNull
    public final android.widget.CheckBox selectedCheckbox;

    /**
     * row1View and row2View share a type, so swapping them in a call compiles without error.
     */
    protected ItemListSelectableBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView row1View, android.widget.TextView row2View, android.widget.CheckBox selectedCheckbox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.row1View = row1View;
        this.row2View = row2View;
        this.selectedCheckbox = selectedCheckbox;
    }
}
