/*
 * A ScrollView that stops scrolling while it is disabled. When isEnabled() is false, onTouchEvent
 * reports each event as handled without passing it to the normal scroll handling.
 */
package com.melmeren.getresponse.views.scrolls;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class InterruptibleScrollView extends ScrollView {
    public InterruptibleScrollView(Context context) {
        super(context);
    }

    public InterruptibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterruptibleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This constructor relies on the four-argument ScrollView constructor, which exists only from
     * API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterruptibleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if(!isEnabled()) {
            // Returning true, not false, keeps the event here, so the disabled view neither
            // scrolls nor hands the touch back to its parent.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
