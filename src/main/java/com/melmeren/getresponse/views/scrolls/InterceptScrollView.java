/*
 * A ScrollView that will not take over a gesture when the touch lands inside one chosen view, so
 * that view keeps its own touches. Drags that start anywhere else still scroll as usual. The
 * chosen view is supplied through setInterceptView, and its bounds are checked on every intercept
 * call.
 */
package com.melmeren.getresponse.views.scrolls;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InterceptScrollView extends ScrollView {
    protected View interceptView;

    public InterceptScrollView(Context context) {
        super(context);
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {

        Rect rect = new Rect();
        // interceptView must be set before the first touch reaches this view, because its hit
        // rectangle is read without a null check.
        interceptView.getHitRect(rect);

        //send ScrollView event only when outside intercepted view
        if (rect.contains((int)event.getX(), (int)event.getY())) {
            // Returning false leaves the gesture with the child under the finger.
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setInterceptView(View view) {
        this.interceptView = view;
    }
}
