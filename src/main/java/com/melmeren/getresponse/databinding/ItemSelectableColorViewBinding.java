package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One colour of the picker grid: the swatch and the check mark shown when it is the chosen one.
 * Layout: res/layout/item_selectable_color_view.xml (root tagged "layout/item_selectable_color_view_0").
 */
public abstract class ItemSelectableColorViewBinding extends ViewDataBinding {

    @NonNull
    public final com.melmeren.getresponse.views.editor.ColorView colorView;

    @NonNull
    public final android.widget.ImageView selectedView;

    protected ItemSelectableColorViewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.melmeren.getresponse.views.editor.ColorView colorView, android.widget.ImageView selectedView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.colorView = colorView;
        this.selectedView = selectedView;
    }
}
