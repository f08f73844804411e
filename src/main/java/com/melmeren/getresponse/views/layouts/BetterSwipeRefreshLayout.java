/*
 * A swipe-to-refresh layout that leaves a gesture to its children when the gesture is mostly
 * horizontal or starts near the right edge. onInterceptTouchEvent keeps the x of each down event
 * in mPrevX. A later move that drifts further than the touch slop makes it decline to intercept.
 * When a ScrollView has been supplied through setScrollView, its scroll offset alone decides
 * whether a pull can start a refresh.
 */
package com.melmeren.getresponse.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Implementation of {@link SwipeRefreshLayout} with fixes of horizontal
 * scrolling.
 */
public class BetterSwipeRefreshLayout extends SwipeRefreshLayout {
    private float mPrevX;
    /**
     * Width in pixels of the band along the right edge where touches are never intercepted; it is
     * twice the system scrollbar size.
     */
    private int mScrollBarSize;
    private int mTouchSlop;
    private ScrollView scrollView;

    public BetterSwipeRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public BetterSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScrollBarSize = ViewConfiguration.get(context).getScaledScrollBarSize() * 2;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Ignore click if it's on a scrollbar or an edge to prevent from "stucking" a scrollbar
        if (event.getX() >= getWidth() - mScrollBarSize) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The x where the gesture began; each later move event measures its horizontal
                // drift from this point.
                mPrevX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                // Only horizontal distance counts. With a slop of 24, a down at x=100 followed by
                // a move to x=130 gives 30 > 24, so the gesture is not intercepted.
                float deltaX = Math.abs(eventX - mPrevX);
                if (deltaX > mTouchSlop) {
                    // Enough horizontal movement, so leave the gesture to the children
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollView == null) {
            return super.canChildScrollUp();
        } else {
            // Any offset other than 0 means the scroll view is not at its top, so the pull is
            // treated as scrolling and refresh cannot start.
            return scrollView.getScrollY() != 0;
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
