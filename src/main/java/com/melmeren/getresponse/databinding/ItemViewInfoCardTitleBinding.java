/*
 * Exposes the title text view of an info card header as a final field, set once by a subclass
 * constructor. In ItemViewInfoCardTitleBindingImpl, that view is the layout root itself.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Layout: res/layout/item_view_info_card_title.xml (root tagged "layout/item_view_info_card_title_0").
 */
public abstract class ItemViewInfoCardTitleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView itemTitleView;

    protected ItemViewInfoCardTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView itemTitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTitleView = itemTitleView;
    }
}
