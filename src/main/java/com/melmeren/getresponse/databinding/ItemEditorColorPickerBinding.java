/*
 * Holds final references for the colour picker panel: the nested title-bar binding, the two colour
 * lists and the recent-colours title; the lists are RecyclerViews, and nothing here sets their
 * adapters or layout managers.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Editor colour picker: a title bar (the child-title views written inline), the colour grid and the recent colours.
 * Layout: res/layout/item_editor_color_picker.xml (root tagged "layout/item_editor_color_picker_0").
 */
public abstract class ItemEditorColorPickerBinding extends ViewDataBinding {

    /**
     * A binding object rather than a view; the back button, title and divider are reached through
     * it.
     */
    @NonNull
    public final ViewBottomSheetChildTitleBinding toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView colorsView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recentColorsView;

    @NonNull
    public final android.widget.TextView recentColorsTitle;

    /**
     * The title binding comes first, ahead of the three mapped views.
     */
    protected ItemEditorColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewBottomSheetChildTitleBinding toolbar, androidx.recyclerview.widget.RecyclerView colorsView, androidx.recyclerview.widget.RecyclerView recentColorsView, android.widget.TextView recentColorsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.colorsView = colorsView;
        this.recentColorsView = recentColorsView;
        this.recentColorsTitle = recentColorsTitle;
    }
}
