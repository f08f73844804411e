/*
 * Keeps typed references to the four views of the import general statistics block: the title, the
 * stat circle, the count text and the row list. The generated subclass finds them in the inflated
 * layout and hands them to the constructor. This class fills none of them; callers set the circle,
 * the count and the list adapter through these fields.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Import general statistics: circle, uploaded count, rows.
 * Layout: res/layout/item_import_details_general_stats.xml (root tagged "layout/item_import_details_general_stats_0").
 */
public abstract class ItemImportDetailsGeneralStatsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final com.melmeren.getresponse.views.SimpleStatCircleView statsCircle;

    @NonNull
    public final android.widget.TextView statsCountValue;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView generalStatsDetails;

    /**
     * The base is built before the fields are assigned, and the subclass must supply the views in
     * this order.
     */
    protected ItemImportDetailsGeneralStatsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title, com.melmeren.getresponse.views.SimpleStatCircleView statsCircle, android.widget.TextView statsCountValue, androidx.recyclerview.widget.RecyclerView generalStatsDetails) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.statsCircle = statsCircle;
        this.statsCountValue = statsCountValue;
        this.generalStatsDetails = generalStatsDetails;
    }
}
