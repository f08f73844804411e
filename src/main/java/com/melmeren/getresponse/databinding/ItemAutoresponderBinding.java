/*
 * Holds final references to the eleven views of an autoresponder list row, so adapter code can
 * reach them as fields instead of searching the tree each time; ItemAutoresponderBindingImpl finds
 * the views once and hands them to the protected constructor in a fixed order, after which the
 * references never change, and no data variables or observable fields are kept here.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Autoresponder list row: day of cycle, name, status, list names, contacts and the more button.
 * Layout: res/layout/item_autoresponder.xml (root tagged "layout/item_autoresponder_0").
 */
public abstract class ItemAutoresponderBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView nameView;

    @NonNull
    public final android.widget.TextView activeStateView;

    @NonNull
    public final android.widget.TextView statusView;

    @NonNull
    public final android.widget.ImageView calendarView;

    @NonNull
    public final android.widget.TextView contactsView;

    @NonNull
    public final android.widget.TextView contactsNoView;

    @NonNull
    public final android.widget.TextView dayOfCycleView;

    @NonNull
    public final android.widget.ImageView previewView;

    @NonNull
    public final android.widget.TextView campaignNameView;

    @NonNull
    public final android.widget.ImageView moreView;

    /**
     * Typed as a plain View, unlike the other ten fields, so reaching any widget-specific method
     * needs a cast.
     */
    @NonNull
    public final android.view.View itemView;

    /**
     * Parameter order matches the slots 1 to 11 that the implementation assigns in its id table,
     * and _localFieldCount is passed on unchanged; reordering parameters must be mirrored in the
     * implementation's casts.
     */
    protected ItemAutoresponderBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView nameView, android.widget.TextView activeStateView, android.widget.TextView statusView, android.widget.ImageView calendarView, android.widget.TextView contactsView, android.widget.TextView contactsNoView, android.widget.TextView dayOfCycleView, android.widget.ImageView previewView, android.widget.TextView campaignNameView, android.widget.ImageView moreView, android.view.View itemView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.activeStateView = activeStateView;
        this.statusView = statusView;
        this.calendarView = calendarView;
        this.contactsView = contactsView;
        this.contactsNoView = contactsNoView;
        this.dayOfCycleView = dayOfCycleView;
        this.previewView = previewView;
        this.campaignNameView = campaignNameView;
        this.moreView = moreView;
        this.itemView = itemView;
    }
}
