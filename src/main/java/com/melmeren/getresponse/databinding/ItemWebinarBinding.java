/*
 * Holds typed references to the five child views of a list row, so callers can fill the row
 * without looking views up. A concrete subclass finds the views and passes them to the protected
 * constructor, which stores each one once in a final field. The base ViewDataBinding keeps the
 * root view and the binding component.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Webinar-style list row (also used for workflows and autofunnels): icon, name, two dates and the list name.
 * Layout: res/layout/item_webinar.xml (root tagged "layout/item_webinar_0").
 */
public abstract class ItemWebinarBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView nameView;

    @NonNull
    public final android.widget.TextView dateView;

    @NonNull
    public final android.widget.TextView date2View;

    @NonNull
    public final android.widget.TextView campaignView;

    @NonNull
    public final android.widget.ImageView iconView;

    /**
     * _localFieldCount is the number of observable fields the binding watches; the concrete
     * subclass passes 0 because the layout observes nothing.
     */
    protected ItemWebinarBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView nameView, android.widget.TextView dateView, android.widget.TextView date2View, android.widget.TextView campaignView, android.widget.ImageView iconView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.dateView = dateView;
        this.date2View = date2View;
        this.campaignView = campaignView;
        this.iconView = iconView;
    }
}
