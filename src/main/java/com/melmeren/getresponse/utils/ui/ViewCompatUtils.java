/*
 * Sets a view's background from either a drawable resource or a drawable, and the resource form
 * hands its result to the drawable form.
 */
package com.melmeren.getresponse.utils.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Background setters for views.
 */
public class ViewCompatUtils
{
    public static void setBackground(View view, @DrawableRes int drawableRes) {
        // The resource is resolved with the view's own context.
        setBackground(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    /**
     * A null drawable removes the background.
     */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
