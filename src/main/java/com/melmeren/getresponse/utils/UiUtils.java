package com.melmeren.getresponse.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;

/**
 * Screen-size helpers for views and layouts.
 */
public class UiUtils
{
    /**
     * Converts dp to whole pixels for the context's screen density, e.g. 36 dp at density 2.0
     * gives 72 px.
     */
    public static int getPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns an exact measure spec for a square that fits both specs: the smaller of the two
     * sizes, where a size given as UNSPECIFIED (or 0) does not limit.
     */
    public static int measureSquare(int widthMeasureSpec, int heightMeasureSpec) {
        int width = limit(widthMeasureSpec);
        int height = limit(heightMeasureSpec);
        int side = Math.min(width, height);
        if (side == Integer.MAX_VALUE) {
            side = 0;
        }
        return View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY);
    }

    /**
     * Writes the size of the activity's display, in pixels, into size (x = width, y = height).
     */
    public static void getScreenSize(Activity activity, Point size) {
        activity.getWindowManager().getDefaultDisplay().getSize(size);
    }

    private static int limit(int measureSpec) {
        int size = View.MeasureSpec.getSize(measureSpec);
        if (View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED || size == 0) {
            return Integer.MAX_VALUE;
        }
        return size;
    }
}
