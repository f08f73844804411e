/*
 * Gives typed access to the five text views of one campaign list row. ItemListCampaignBindingImpl
 * finds them by id and passes them to the constructor, whose final fields keep each view for the
 * binding's whole life.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * List (campaign) row: first-letter badge, name, creation date, contact count and the default mark.
 * Layout: res/layout/item_list_campaign.xml (root tagged "layout/item_list_campaign_0").
 */
public abstract class ItemListCampaignBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView nameView;

    @NonNull
    public final android.widget.TextView firstLetterView;

    @NonNull
    public final android.widget.TextView createdAtView;

    @NonNull
    public final android.widget.TextView contactsCountView;

    @NonNull
    public final android.widget.TextView isDefaultView;

    /**
     * The view arguments are positional and assigned one to one. All five are TextViews, so
     * swapping two of them in a caller compiles without error and binds the wrong views.
     */
    protected ItemListCampaignBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView nameView, android.widget.TextView firstLetterView, android.widget.TextView createdAtView, android.widget.TextView contactsCountView, android.widget.TextView isDefaultView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.firstLetterView = firstLetterView;
        this.createdAtView = createdAtView;
        this.contactsCountView = contactsCountView;
        this.isDefaultView = isDefaultView;
    }
}
