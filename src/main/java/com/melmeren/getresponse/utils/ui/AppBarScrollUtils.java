/*
 * Pins an app bar collapsed at toolbar height: the collapsing title is turned off, the bar
 * collapses without animation, and its CoordinatorLayout height is set to the theme's action bar
 * size.
 */
package com.melmeren.getresponse.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class AppBarScrollUtils {

    public static void blockAppBarClosed(AppBarLayout appBarLayout, CollapsingToolbarLayout collapsingToolbarLayout) {
        collapsingToolbarLayout.setTitleEnabled(false);
        appBarLayout.setExpanded(false, false);
        appBarLayout.setActivated(false);
        // The app bar's params must be CoordinatorLayout.LayoutParams.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = getToolbarHeight(appBarLayout.getContext());
    }

    private static int getToolbarHeight(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Yields -1 when the theme lacks actionBarSize; the TypedArray must be recycled after
        // reading.
        int toolbarHeight = styledAttributes.getDimensionPixelSize(0, -1);
        styledAttributes.recycle();

        return toolbarHeight;
    }

}
