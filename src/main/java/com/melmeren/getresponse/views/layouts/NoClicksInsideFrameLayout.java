/*
 * A frame layout whose onInterceptTouchEvent returns true for every event, including the first
 * down. Its children therefore never receive touches, and the layout's own onTouchEvent gets them
 * instead.
 */
package com.melmeren.getresponse.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoClicksInsideFrameLayout extends FrameLayout {

    public NoClicksInsideFrameLayout(Context context) {
        super(context);
    }

    public NoClicksInsideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
