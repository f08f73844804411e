/*
 * Holds typed references to an import statistics section: its title text view and the RecyclerView
 * for its rows. The subclass passes both in once, and the final fields keep them for the binding's
 * lifetime.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * An import statistics section: title over rows.
 * Layout: res/layout/item_import_details_detail_stats.xml (root tagged "layout/item_import_details_detail_stats_0").
 */
public abstract class ItemImportDetailsDetailStatsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView title;

    /**
     * No adapter or layout manager is set here, so the rows appear only after the caller supplies
     * them.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView statsDetails;

    protected ItemImportDetailsDetailStatsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title, androidx.recyclerview.widget.RecyclerView statsDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.statsDetails = statsDetails;
    }
}
