/*
 * Holds direct references to the three text views of one RSS newsletter row. A subclass
 * constructor finds them in the inflated layout and hands them in once; the fields are final, so
 * they stay fixed for the life of the binding.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * RSS-to-email list row: subject, creation date and feed address.
 * Layout: res/layout/item_rss_newsletter.xml (root tagged "layout/item_rss_newsletter_0").
 */
public abstract class ItemRssNewsletterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView subject;

    @NonNull
    public final android.widget.TextView createdOn;

    @NonNull
    public final android.widget.TextView rssUrl;

    /**
     * The base binding gets the component, root and local field count before the views are stored.
     */
    protected ItemRssNewsletterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView subject, android.widget.TextView createdOn, android.widget.TextView rssUrl) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subject = subject;
        this.createdOn = createdOn;
        this.rssUrl = rssUrl;
    }
}
