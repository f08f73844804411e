/*
 * Holds typed references to the five text views of an import history row, stored once by the
 * constructor in final fields. The generated subclass locates them in the inflated layout. The
 * class sets no text itself, so whoever binds the row writes the campaign, dates, status and count
 * through these fields.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One import in the import history.
 * Layout: res/layout/item_import.xml (root tagged "layout/item_import_0").
 */
public abstract class ItemImportBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView importCampaign;

    @NonNull
    public final android.widget.TextView importStartedOn;

    @NonNull
    public final android.widget.TextView importFinishedOn;

    @NonNull
    public final android.widget.TextView importStatus;

    @NonNull
    public final android.widget.TextView importUploadedCount;

    /**
     * ViewDataBinding is initialized first, then each view is assigned in the order the subclass
     * passes them.
     */
    protected ItemImportBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView importCampaign, android.widget.TextView importStartedOn, android.widget.TextView importFinishedOn, android.widget.TextView importStatus, android.widget.TextView importUploadedCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.importCampaign = importCampaign;
        this.importStartedOn = importStartedOn;
        this.importFinishedOn = importFinishedOn;
        this.importStatus = importStatus;
        this.importUploadedCount = importUploadedCount;
    }
}
