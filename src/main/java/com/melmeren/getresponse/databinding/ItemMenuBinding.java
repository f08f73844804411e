package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Drawer menu entry: one text view carrying the icon as a compound drawable.
 * Layout: res/layout/item_menu.xml (root tagged "layout/item_menu_0").
 */
public abstract class ItemMenuBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView textView;

    protected ItemMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
