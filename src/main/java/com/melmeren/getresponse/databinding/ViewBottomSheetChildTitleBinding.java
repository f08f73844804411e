package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Title bar of a bottom-sheet child panel: back arrow, title and divider.
 * Layout: res/layout/view_bottom_sheet_child_title.xml (a merge layout; its three roots are tagged
 * "layout/view_bottom_sheet_child_title_0" to "_2").
 */
public abstract class ViewBottomSheetChildTitleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView backView;

    @NonNull
    public final android.widget.TextView titleView;

    @NonNull
    public final android.view.View toolbarDivider;

    protected ViewBottomSheetChildTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backView, android.widget.TextView titleView, android.view.View toolbarDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.titleView = titleView;
        this.toolbarDivider = toolbarDivider;
    }
}
