/*
 * Keeps the two text views of a segment row, its name and creation date, as final fields. A
 * subclass constructor sets them once, after it has found them in the inflated row.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One segment: name and creation date.
 * Layout: res/layout/item_segment.xml (root tagged "layout/item_segment_0").
 */
public abstract class ItemSegmentBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView segmentName;

    @NonNull
    public final android.widget.TextView segmentCreatedOn;

    /**
     * The base binding receives the root and local field count first; the views are stored
     * afterwards.
     */
    protected ItemSegmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView segmentName, android.widget.TextView segmentCreatedOn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.segmentName = segmentName;
        this.segmentCreatedOn = segmentCreatedOn;
    }
}
