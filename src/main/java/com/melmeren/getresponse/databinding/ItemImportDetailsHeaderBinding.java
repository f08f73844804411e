/*
 * Holds typed references to the four text views of the import details header. The generated
 * subclass finds them and passes them to the constructor, which stores each in a final field. The
 * class writes no text, so the list name, dates and status are set by callers through these
 * fields.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Import details header: list, dates, status.
 * Layout: res/layout/item_import_details_header.xml (root tagged "layout/item_import_details_header_0").
 */
public abstract class ItemImportDetailsHeaderBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView importCampaign;

    @NonNull
    public final android.widget.TextView importStartedOn;

    @NonNull
    public final android.widget.TextView importFinishedOn;

    @NonNull
    public final android.widget.TextView importStatus;

    /**
     * Java requires ViewDataBinding to be constructed first, after which the four views are stored
     * in the order received.
     */
    protected ItemImportDetailsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView importCampaign, android.widget.TextView importStartedOn, android.widget.TextView importFinishedOn, android.widget.TextView importStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.importCampaign = importCampaign;
        this.importStartedOn = importStartedOn;
        this.importFinishedOn = importFinishedOn;
        this.importStatus = importStatus;
    }
}
