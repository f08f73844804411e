package com.melmeren.getresponse.views.fab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * Floating menu (fab_resend) with a background layer that shows while it is expanded and collapses
 * it when tapped, a listener told of expand and collapse, and a plus icon that the plus animator
 * swaps. It slides away while a list scrolls down.
 */
public class BetterFloatingActionsMenu extends FloatingActionsMenu implements BetterFloatingItem {

    /**
     * Told when the menu expands or collapses.
     */
    public interface FloatingActionsClickListener {

        void expand();

        void collapse();

        /**
         * Does nothing; extend it to hear only some events.
         */
        class EMPTY implements FloatingActionsClickListener {

            @Override
            public void expand() {
            }

            @Override
            public void collapse() {
            }
        }
    }

    private static final int LAYER_FADE_DURATION = 300;

    private FloatingActionsClickListener floatingActionsClickListener = new FloatingActionsClickListener.EMPTY();
    private View expandLayer;
    private boolean hidden;

    public BetterFloatingActionsMenu(Context context) {
        super(context);
    }

    public BetterFloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layer behind the menu: hidden while collapsed, a tap on it collapses the menu.
     */
    public void setExpandLayer(View expandLayer) {
        this.expandLayer = expandLayer;
        expandLayer.setVisibility(isExpanded() ? VISIBLE : GONE);
        expandLayer.setOnClickListener(v -> collapse());
    }

    public void setPlusAnimator(CustomPlusAnimator plusAnimator) {
        setCustomPlusAnimator(plusAnimator);
    }

    public void setFloatingActionsClickListener(FloatingActionsClickListener listener) {
        floatingActionsClickListener = listener;
    }

    /**
     * The menu's own plus icon, whatever the button shows now.
     */
    public Drawable getAddButtonPlus() {
        return getPlusDrawable();
    }

    public void setPlusIcon(Drawable icon) {
        getAddButton().setImageDrawable(icon);
    }

    @Override
    public void expand() {
        if (!isExpanded()) {
            super.expand();
            fadeLayer(true);
            floatingActionsClickListener.expand();
        }
    }

    @Override
    public void collapse() {
        if (isExpanded()) {
            super.collapse();
            fadeLayer(false);
            floatingActionsClickListener.collapse();
        }
    }

    private void fadeLayer(boolean show) {
        if (expandLayer == null) {
            return;
        }
        expandLayer.animate().cancel();
        if (show) {
            expandLayer.setAlpha(0);
            expandLayer.setVisibility(VISIBLE);
            expandLayer.animate().alpha(1).setDuration(LAYER_FADE_DURATION);
        } else {
            expandLayer.animate().alpha(0).setDuration(LAYER_FADE_DURATION)
                    .withEndAction(() -> expandLayer.setVisibility(GONE));
        }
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
            collapse();
            BetterFloatingItem.slide(this, true, animate);
        }
    }
}
