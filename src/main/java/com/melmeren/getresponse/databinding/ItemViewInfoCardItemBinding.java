/*
 * Holds the title and description text views of one info card item as final fields. A subclass
 * constructor fills them once, after finding them by id in the inflated row.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Layout: res/layout/item_view_info_card_item.xml (root tagged "layout/item_view_info_card_item_0").
 */
public abstract class ItemViewInfoCardItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView itemTitleView;

    @NonNull
    public final android.widget.TextView itemDescriptionView;

    /**
     * The base binding is set up with the root before the views are stored.
     */
    protected ItemViewInfoCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemTitleView, android.widget.TextView itemDescriptionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTitleView = itemTitleView;
        this.itemDescriptionView = itemDescriptionView;
    }
}
