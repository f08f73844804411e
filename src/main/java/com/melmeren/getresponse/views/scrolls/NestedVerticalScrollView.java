/*
 * A NestedScrollView that only takes over gestures that are mostly vertical. From ACTION_DOWN
 * onwards it adds up absolute horizontal and vertical travel in its float fields. While horizontal
 * travel is ahead, it declines to intercept, so a child that scrolls sideways keeps the gesture.
 */
package com.melmeren.getresponse.views.scrolls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class NestedVerticalScrollView extends NestedScrollView {


    private float xDistance, yDistance, lastX, lastY;

    public NestedVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedVerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NestedVerticalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The totals are reset at the start of each gesture. The event still falls through
                // to super, so the scroll view records its own starting point.
                yDistance = xDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Steps are added as absolute values, so movement back and forth still counts;
                // moves of +10 px and then -10 px give xDistance 20, not 0.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;

                // mostly horizontal movement: leave the gesture to children
                if (xDistance > yDistance)
                    return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
