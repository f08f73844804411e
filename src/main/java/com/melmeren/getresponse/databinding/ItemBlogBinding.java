/*
 * Keeps final references to the five views of a blog post row for adapter code to use directly;
 * ItemBlogBindingImpl locates them once and passes them in through the protected constructor.
 */
package com.melmeren.getresponse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * One blog post row: image, title, date and description inside a clickable container.
 * Layout: res/layout/item_blog.xml (root tagged "layout/item_blog_0").
 */
public abstract class ItemBlogBinding extends ViewDataBinding {

    /**
     * Typed only as View, so any view class in the layout satisfies the cast.
     */
    @NonNull
    public final android.view.View blogContainer;

    @NonNull
    public final android.widget.ImageView blogImage;

    @NonNull
    public final android.widget.TextView blogTitle;

    @NonNull
    public final android.widget.TextView blogDate;

    @NonNull
    public final android.widget.TextView blogDescription;

    /**
     * Arguments arrive in slot order 1 to 5 of the implementation's id table.
     */
    protected ItemBlogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View blogContainer, android.widget.ImageView blogImage, android.widget.TextView blogTitle, android.widget.TextView blogDate, android.widget.TextView blogDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blogContainer = blogContainer;
        this.blogImage = blogImage;
        this.blogTitle = blogTitle;
        this.blogDate = blogDate;
        this.blogDescription = blogDescription;
    }
}
