package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The "transparent" tile of the colour picker grid.
 * Layout: res/layout/item_transparent.xml (root tagged "layout/item_transparent_0").
 */
public abstract class ItemTransparentBinding extends ViewDataBinding {

    protected ItemTransparentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
