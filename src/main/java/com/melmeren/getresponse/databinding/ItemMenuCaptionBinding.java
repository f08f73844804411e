/*
 * Gives typed access to the heading TextView of a drawer menu section. ItemMenuCaptionBindingImpl
 * passes it in, and the final field keeps it for the binding's life.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Drawer menu section heading.
 * Layout: res/layout/item_menu_caption.xml (root tagged "layout/item_menu_caption_0").
 */
public abstract class ItemMenuCaptionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView captionView;

    protected ItemMenuCaptionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView captionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.captionView = captionView;
    }
}
