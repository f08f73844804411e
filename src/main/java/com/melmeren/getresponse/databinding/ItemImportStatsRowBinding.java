/*
 * Gives typed access to the three text views of one import statistics row.
 * ItemImportStatsRowBindingImpl finds the views in the inflated row and hands them to the
 * constructor, which stores them in final fields so they never change afterwards.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One import statistics row: count, label, percentage.
 * Layout: res/layout/item_import_stats_row.xml (root tagged "layout/item_import_stats_row_0").
 */
public abstract class ItemImportStatsRowBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView rowCount;

    @NonNull
    public final android.widget.TextView rowTitle;

    @NonNull
    public final android.widget.TextView rowPercentage;

    /**
     * The subclass passes 0 for _localFieldCount, because the row observes no fields.
     */
    protected ItemImportStatsRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView rowCount, android.widget.TextView rowTitle, android.widget.TextView rowPercentage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowCount = rowCount;
        this.rowTitle = rowTitle;
        this.rowPercentage = rowPercentage;
    }
}
