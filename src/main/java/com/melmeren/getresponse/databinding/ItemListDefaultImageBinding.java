/*
 * Gives typed access to the six views of a file-library list row: a thumbnail, four text rows and
 * an overflow button. ItemListDefaultImageBindingImpl finds them by id and passes them to the
 * constructor, whose final fields keep them for the binding's life.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * File-library row in list mode: thumbnail, four text rows and the overflow button.
 * Layout: res/layout/item_list_default_image.xml (root tagged "layout/item_list_default_image_0").
 */
public abstract class ItemListDefaultImageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageView;

    @NonNull
    public final android.widget.TextView row1View;

    @NonNull
    public final android.widget.TextView row2View;

    @NonNull
    public final android.widget.TextView row3View;

    @NonNull
    public final android.widget.TextView row4View;

    @NonNull
    public final android.widget.ImageView overflowButton;

    /**
     * imageView and overflowButton are both ImageViews, so swapping them, or any two text rows, in
     * a call compiles and binds the wrong view.
     */
    protected ItemListDefaultImageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageView, android.widget.TextView row1View, android.widget.TextView row2View, android.widget.TextView row3View, android.widget.TextView row4View, android.widget.ImageView overflowButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.row1View = row1View;
        this.row2View = row2View;
        this.row3View = row3View;
        this.row4View = row4View;
        this.overflowButton = overflowButton;
    }
}
