/*
 * Animates the main button icon of a floating actions menu between a plus icon and a close icon.
 * Both animators drive an integer from 0 to 100 linearly: below 50 the current icon fades out, and
 * from 50 on the target icon is installed and fades in. currentDrawable is shared by both
 * animators and expand(), and getIconDrawable sets it to the first icon.
 */
package com.melmeren.getresponse.utils.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.views.fab.BetterFloatingActionsMenu;

public class FabPlusAnimator implements FloatingActionsMenu.CustomPlusAnimator {
    private BetterFloatingActionsMenu floatingActionsMenu;
    private Drawable plusDrawable;
    private Drawable cancelDrawable;
    private Drawable currentDrawable;

    public FabPlusAnimator(BetterFloatingActionsMenu floatingActionsMenu) {
        this.floatingActionsMenu = floatingActionsMenu;
        plusDrawable = floatingActionsMenu.getAddButtonPlus();
        cancelDrawable = ContextCompat.getDrawable(floatingActionsMenu.getContext(), R.drawable.close_cancel_icon);
    }

    @Override
    public Drawable getIconDrawable(Drawable fab_icon) {
        // Must run before either animator plays, because the property setters read
        // currentDrawable.
        currentDrawable = fab_icon;
        return fab_icon;
    }

    @Override
    public Animator getCollapseAnimator(Drawable fab_icon, Interpolator fabInterpolator) {
        // A write-only property: the setter ignores its target and changes the icon through
        // fields. The getter is not needed, since the animator is given explicit start and end
        // values.
        Property<BetterFloatingActionsMenu, Integer> changeDrawableProperty = new Property<BetterFloatingActionsMenu, Integer>(Integer.class, "") {
            @Override
            public void set(BetterFloatingActionsMenu object, Integer value) {
                // Example: 25 gives alpha (1 - 0.5) * 255 = 127; 0 is fully opaque, and 50 starts
                // the fade-in at 0.
                if (value < 50) {
                    currentDrawable.setAlpha((int) ((1 - (value / 50f)) * 255));
                } else {
                    currentDrawable.setAlpha((int) (((value - 50f) / 50f) * 255));

                    // On the first frame at or past 50, the old icon is restored to full alpha
                    // before the swap, so it is opaque if shown again. The plus icon then takes
                    // over at the fade-in alpha.
                    if (!currentDrawable.equals(plusDrawable)) {
                        currentDrawable.setAlpha(255);
                        floatingActionsMenu.setPlusIcon(plusDrawable);
                        currentDrawable = plusDrawable;
                        currentDrawable.setAlpha((int) (((value - 50f) / 50f) * 255));
                    }
                }
            }

            @Override
            public Integer get(BetterFloatingActionsMenu object) {
                return null;
            }
        };

        Animator anim = ObjectAnimator.ofInt(floatingActionsMenu, changeDrawableProperty, 0, 100);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    @Override
    public Animator getExpandAnimator(Drawable fab_icon, Interpolator fabInterpolator) {
        Property<BetterFloatingActionsMenu, Integer> changeDrawableProperty = new Property<BetterFloatingActionsMenu, Integer>(Integer.class, "") {
            @Override
            public void set(BetterFloatingActionsMenu object, Integer value) {
                if (value < 50) {
                    currentDrawable.setAlpha((int) ((1 - (value / 50f)) * 255));
                } else {
                    currentDrawable.setAlpha((int) (((value - 50f) / 50f) * 255));

                    // Same midpoint swap, toward the close icon.
                    if (!currentDrawable.equals(cancelDrawable)) {
                        currentDrawable.setAlpha(255);
                        floatingActionsMenu.setPlusIcon(cancelDrawable);
                        currentDrawable = cancelDrawable;
                        currentDrawable.setAlpha((int) (((value - 50f) / 50f) * 255));
                    }
                }
            }

            @Override
            public Integer get(BetterFloatingActionsMenu object) {
                return null;
            }
        };

        Animator anim = ObjectAnimator.ofInt(floatingActionsMenu, changeDrawableProperty, 0, 100);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    /**
     * Jumps straight to the close icon at full alpha, without animating.
     */
    @Override
    public void expand() {
        cancelDrawable.setAlpha(255);
        floatingActionsMenu.setPlusIcon(cancelDrawable);
        currentDrawable = cancelDrawable;
    }
}
