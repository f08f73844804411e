/*
 * Gives typed access to the eight views of a default list row: four text views, three image views
 * and a progress bar. ItemListDefaultBindingImpl finds them by id and passes them to the
 * constructor, whose final fields keep each view for the binding's whole life.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Default list row: thumbnail, four text rows, an icon, a progress bar and an overflow button.
 * Layout: res/layout/item_list_default.xml (root tagged "layout/item_list_default_0").
 */
public abstract class ItemListDefaultBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView row1View;

    @NonNull
    public final android.widget.TextView row2View;

    @NonNull
    public final android.widget.TextView row3View;

    @NonNull
    public final android.widget.TextView row4View;

    @NonNull
    public final android.widget.ImageView iconView;

    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.ImageView overflowButton;

    @NonNull
    public final android.widget.ProgressBar progressView;

    /**
     * The arguments are positional. The four TextViews share one type and the three ImageViews
     * another, so a swap within either group compiles and binds the wrong view.
     */
    protected ItemListDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView row1View, android.widget.TextView row2View, android.widget.TextView row3View, android.widget.TextView row4View, android.widget.ImageView iconView, android.widget.ImageView imageView, android.widget.ImageView overflowButton, android.widget.ProgressBar progressView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.row1View = row1View;
        this.row2View = row2View;
        this.row3View = row3View;
        this.row4View = row4View;
        this.iconView = iconView;
        this.imageView = imageView;
        this.overflowButton = overflowButton;
        this.progressView = progressView;
    }
}
