/*
 * Holds the icon and label views of one option row as final fields. A subclass constructor finds
 * them by id in the inflated row and passes them in once, after the base binding has its root.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Bottom-sheet option row: icon and label.
 * Layout: res/layout/item_text_with_image_default.xml (root tagged "layout/item_text_with_image_default_0").
 */
public abstract class ItemTextWithImageDefaultBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView itemImageView;

    @NonNull
    public final android.widget.TextView itemTextView;

    protected ItemTextWithImageDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView itemImageView, android.widget.TextView itemTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImageView = itemImageView;
        this.itemTextView = itemTextView;
    }
}
