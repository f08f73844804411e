/*
 * RecyclerView that makes itself unfocusable once inflated from XML.
 */
package com.melmeren.getresponse.views.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class UnFocusableRecyclerView extends RecyclerView {

    public UnFocusableRecyclerView(Context context) {
        super(context);
    }

    public UnFocusableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnFocusableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super so it overrides focus attributes from the layout; views built with the
        // constructors alone do not pass through here and keep default focusability.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

}
