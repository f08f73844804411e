/*
 * An image view that rocks its drawable back and forth each time it goes from disabled to enabled.
 * setEnabled builds three ObjectAnimators that play one after another through the
 * DRAWABLE_ROTATION property. The property's setter stores the angle in the shared rotation field
 * and invalidates the view. onDraw then rotates the canvas around its centre by that angle before
 * the superclass draws the image.
 */
package com.melmeren.getresponse.views.image;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Property;

import androidx.appcompat.widget.AppCompatImageView;

public class RotationImageView extends AppCompatImageView {
    /**
     * Current tilt in degrees, read by onDraw and by the property's getter; it starts at 0, so
     * nothing is rotated until an animation runs.
     */
    protected float rotation;

    private static final Property<RotationImageView, Float> DRAWABLE_ROTATION =
            new Property<RotationImageView, Float>(Float.class, "drawableRotation") {
                @Override
                public Float get(RotationImageView view) {
                    return view.rotation;
                }

                @Override
                public void set(RotationImageView view, Float value) {
                    view.setDrawableRotation(value);
                }
            };

    public RotationImageView(Context context) {
        super(context);
    }

    public RotationImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RotationImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // isEnabled still holds the old state here, so only a false-to-true change starts the
        // wiggle; super.setEnabled must stay after this check, and repeated setEnabled(true) calls
        // do nothing.
        if (enabled && !isEnabled()) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Tilts the drawable from 0 to 45, then to -45, then back to 0, taking 400 ms in all;
            // the property sets the rotation through setDrawableRotation.
            animatorSet.playSequentially(
                    ObjectAnimator.ofFloat(this, DRAWABLE_ROTATION, 0, 45).setDuration(100),
                    ObjectAnimator.ofFloat(this, DRAWABLE_ROTATION, 45, -45).setDuration(200),
                    ObjectAnimator.ofFloat(this, DRAWABLE_ROTATION, -45, 0).setDuration(100)
            );
            animatorSet.start();
        }

        super.setEnabled(enabled);
    }

    protected void setDrawableRotation(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pivot is the canvas centre using integer division, e.g. a 101x60 canvas pivots at
        // (50, 30).
        canvas.rotate(rotation, (canvas.getWidth() / 2), (canvas.getHeight() / 2));

        super.onDraw(canvas);
    }
}
