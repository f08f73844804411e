/*
 * Gives adapter code direct, final access to the four views of a contact row;
 * ItemContactNewBindingImpl finds them once and passes them to the protected constructor in slot
 * order 1 to 4.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One contact row: avatar tick, name, e-mail, cycle day.
 * Layout: res/layout/item_contact_new.xml (root tagged "layout/item_contact_new_0").
 */
public abstract class ItemContactNewBinding extends ViewDataBinding {

    /**
     * A FlipImageView from the app's own views package rather than a platform ImageView, so the
     * implementation's cast depends on the layout using that class.
     */
    @NonNull
    public final com.melmeren.getresponse.views.image.FlipImageView contactTick;

    @NonNull
    public final android.widget.TextView contactName;

    @NonNull
    public final android.widget.TextView contactEmail;

    @NonNull
    public final android.widget.TextView contactCycle;

    protected ItemContactNewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.melmeren.getresponse.views.image.FlipImageView contactTick, android.widget.TextView contactName, android.widget.TextView contactEmail, android.widget.TextView contactCycle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contactTick = contactTick;
        this.contactName = contactName;
        this.contactEmail = contactEmail;
        this.contactCycle = contactCycle;
    }
}
