/*
 * Floating button that hide moves below the bottom edge and show moves back to its place, both
 * through BetterFloatingItem.slide, with or without animation.
 */
package com.melmeren.getresponse.views.fab;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionButton;

/**
 * Single floating button (fab_add) that slides away while a list scrolls down.
 */
public class BetterFloatingActionButton extends FloatingActionButton implements BetterFloatingItem {

    /**
     * Holds the last requested state, so a repeated show or hide does nothing and does not restart
     * the slide.
     */
    private boolean hidden;

    public BetterFloatingActionButton(Context context) {
        super(context);
    }

    public BetterFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show(boolean animate) {
        if (hidden) {
            hidden = false;
            BetterFloatingItem.slide(this, false, animate);
        }
    }

    @Override
    public void hide(boolean animate) {
        if (!hidden) {
            hidden = true;
            BetterFloatingItem.slide(this, true, animate);
        }
    }
}
