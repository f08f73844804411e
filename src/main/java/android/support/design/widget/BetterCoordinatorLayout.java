package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * CoordinatorLayout whose nested scrolling can be switched off, so its children (the app bar and
 * anything anchored to it) stop reacting to scrolls while the details preview is shown.
 */
public class BetterCoordinatorLayout extends CoordinatorLayout {

    private boolean allowScroll = true;

    public BetterCoordinatorLayout(Context context) {
        super(context);
    }

    public BetterCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return allowScroll && super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return allowScroll && super.onStartNestedScroll(child, target, nestedScrollAxes);
    }
}
