/*
 * Represents one search hit: an id, a name, an image given either as a URL or as a Drawable, and
 * the underlying object, which is opened through a listener. Each constructor sets exactly one of
 * imageUrl and drawable and leaves the other null, so a view can check which one is non-null to
 * decide how to load the image.
 */
package com.melmeren.getresponse.models.dashboard;

import android.graphics.drawable.Drawable;

import com.melmeren.getresponse.api.rest.models.Contact;

import java.io.Serializable;

public class GlobalSearchItem<T> implements Serializable {
    private final String id;
    private final String name;
    private final String imageUrl;
    private final Drawable drawable;
    private final T item;
    /**
     * Declared without a type argument, so the compiler does not check that the listener accepts
     * T.
     */
    private final OpenItemListener openItemListener;

    public GlobalSearchItem(String id, String name, String imageUrl, T item, OpenItemListener openItemListener) {
        this.id = id;
        this.name = name;
        this.openItemListener = openItemListener;
        this.imageUrl = imageUrl;
        this.drawable = null;
        this.item = item;
    }

    public GlobalSearchItem(String id, String name, Drawable drawable, T item, OpenItemListener openItemListener) {
        this.id = id;
        this.name = name;
        this.openItemListener = openItemListener;
        this.imageUrl = null;
        this.drawable = drawable;
        this.item = item;
    }

    public interface OpenItemListener<T> {
        void openItem(T item);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void openItem() {
        // Hands the stored object back to the listener it was built with; a null listener throws
        // NullPointerException.
        openItemListener.openItem(item);
    }

    /**
     * Fixes T to Contact and requires a Contact-typed listener, so the untyped listener field is
     * guaranteed to receive a matching type.
     */
    public static class ContactsItem extends GlobalSearchItem<Contact> {
        public ContactsItem(String id, String name, String imageUrl, Contact item, OpenItemListener<Contact> openItemListener) {
            super(id, name, imageUrl, item, openItemListener);
        }
    }

}
