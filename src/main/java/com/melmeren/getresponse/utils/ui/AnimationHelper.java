/*
 * Static animation helpers: reading the system animator duration scale, holding a hardware layer
 * for an animator's lifetime, an endless spinner rotation, and 300 ms resize animations. The
 * resize animations rewrite LayoutParams on each frame and hide the view when its height reaches
 * zero. With down set, they cast the params to MarginLayoutParams and move the top margin as well.
 */
package com.melmeren.getresponse.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AnimationHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAnimationEnabled(Context context) {
        float f;

        // From API 17 the setting lives in Settings.Global; a missing value reads as 0, which
        // reports animations as disabled.
        if (Build.VERSION.SDK_INT >= 17) {
            f = android.provider.Settings.Global.getFloat(context.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0);
        } else {
            f = android.provider.Settings.System.getFloat(context.getContentResolver(), android.provider.Settings.System.ANIMATOR_DURATION_SCALE, 0);
        }

        return f != 0;
    }

    /**
     * Sets the layer at once and clears it on end or cancel; the caller starts the animator.
     */
    public static void withHardwareLayer(ObjectAnimator anim, final View target) {
        target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                target.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
    }

    /**
     * One turn per second, repeating until the returned animator is cancelled, which also drops
     * the hardware layer.
     */
    public static ObjectAnimator animateLoaderRotation(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
        withHardwareLayer(objectAnimator, view);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setDuration(1000);
        objectAnimator.start();

        return objectAnimator;
    }

    public static void expand(final View v, final int targetHeight, boolean down) {
        if(targetHeight != 0) {
            v.setVisibility(View.VISIBLE);
        }

        // Starts from the last measured height, so the view should have been measured.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Example: going from 0 to 200, the height is 100 at interpolated time 0.5.
                v.getLayoutParams().height = (int) (initialHeight + (targetHeight - initialHeight) * interpolatedTime);

                // With down, the top margin changes opposite to the height so the bottom edge
                // stays put: collapsing 200 to 0, the margin is 50 when the height is 150.
                if (down && targetHeight == 0) {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = initialHeight - v.getLayoutParams().height;
                }
                else if (down) {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = targetHeight - v.getLayoutParams().height;
                }

                // Hidden only on the final frame, so a collapsing view stays visible while it
                // runs.
                if (targetHeight == 0 && interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                }

                v.requestLayout();
            }

            // Tells the framework that the animation resizes the view.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }

    public static void expandAll(final View v, final int targetHeight, final int targetWidth, boolean down) {
        // Shown only when both targets are non-zero.
        if(targetHeight != 0 && targetWidth != 0) {
            v.setVisibility(View.VISIBLE);
        }

        final int initialHeight = v.getMeasuredHeight();
        final int initialWidth = v.getMeasuredWidth();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = (int) (initialHeight + (targetHeight - initialHeight) * interpolatedTime);
                v.getLayoutParams().width = (int) (initialWidth + (targetWidth - initialWidth) * interpolatedTime);

                // Collapsing with down keeps the bottom-right corner fixed. Expanding with down
                // sets the top margin to half the current height: 100 to 40 at time 0.5 gives 70,
                // so the margin is 35. Otherwise the margin resets to 0 after the first frame.
                if (down && targetHeight == 0) {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = initialHeight - v.getLayoutParams().height;
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin = initialWidth - v.getLayoutParams().width;
                }
                else if (down) {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = (int) (initialHeight - ((initialHeight - targetHeight) * interpolatedTime)) / 2;
                }
                else if (interpolatedTime != 0) {
                    ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = 0;
                }

                // Only the height target decides whether the view is hidden.
                if (targetHeight == 0 && interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                }

                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(300);
        v.startAnimation(a);
    }
}
