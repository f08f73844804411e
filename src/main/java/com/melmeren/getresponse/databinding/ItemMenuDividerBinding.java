package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Drawer menu divider line; it binds nothing.
 * Layout: res/layout/item_menu_divider.xml (root tagged "layout/item_menu_divider_0").
 */
public abstract class ItemMenuDividerBinding extends ViewDataBinding {

    protected ItemMenuDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
