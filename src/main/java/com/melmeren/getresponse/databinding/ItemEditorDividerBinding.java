package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Divider between the editor panel components.
 * Layout: res/layout/item_editor_divider.xml (root tagged "layout/item_editor_divider_0").
 */
public abstract class ItemEditorDividerBinding extends ViewDataBinding {

    protected ItemEditorDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
