/*
 * Gives typed access to the drawer header's two text views and two image views.
 * ItemMenuAccountBindingImpl finds them by id and passes them to the constructor, whose final
 * fields keep each view for the binding's whole life.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Drawer menu header: account name, e-mail, avatar and the settings button.
 * Layout: res/layout/item_menu_account.xml (root tagged "layout/item_menu_account_0").
 */
public abstract class ItemMenuAccountBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView accountNameView;

    @NonNull
    public final android.widget.TextView accountEmailView;

    @NonNull
    public final android.widget.ImageView gravatarImageView;

    @NonNull
    public final android.widget.ImageView settingsButton;

    /**
     * The arguments are positional. The two TextViews, or the avatar and settings ImageViews, can
     * be swapped without a compile error.
     */
    protected ItemMenuAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView accountNameView, android.widget.TextView accountEmailView, android.widget.ImageView gravatarImageView, android.widget.ImageView settingsButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountNameView = accountNameView;
        this.accountEmailView = accountEmailView;
        this.gravatarImageView = gravatarImageView;
        this.settingsButton = settingsButton;
    }
}
