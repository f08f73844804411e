/*
 * Runs a circular reveal on a view, growing from the centre of a floating action button's
 * on-screen rectangle. Callers capture the rectangle with getStartAnimationRect, then attach the
 * listener from getRevealLayoutListener to the target view. On its next layout the listener
 * detaches itself, starts the reveal and notifies the RevealListener when it ends. With a null
 * rectangle, or before Lollipop, nothing animates and the callback is not called.
 */
package com.melmeren.getresponse.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.melmeren.getresponse.R;

public final class AfterFabRevealAnimation
{
    private static final boolean AT_LEAST_LOLLIPOP = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    public interface RevealListener {
        void onRevealEnd();
    }

    public static Rect getStartAnimationRect(View fromView){
        final Rect outRect = new Rect();
        fromView.getGlobalVisibleRect(outRect);
        return outRect;
    }

    public static View.OnLayoutChangeListener getRevealLayoutListener(final Rect fabPlacementRect, final RevealListener revealListener){
        return new View.OnLayoutChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so that later layouts do not restart the reveal.
                v.removeOnLayoutChangeListener(this);
                if (fabPlacementRect != null && AT_LEAST_LOLLIPOP) {
                    // Diagonal from the origin to the new bottom-right corner; right 300 and
                    // bottom 400 give a radius of 500.
                    float radius = (float) Math.sqrt(bottom*bottom + right*right);
                    Animator anim = ViewAnimationUtils.createCircularReveal(v, fabPlacementRect.centerX(), fabPlacementRect.centerY(), 0, radius);
                    // The longer duration applies where the landscape_enabled resource is true.
                    anim.setDuration(isTablet(v) ? 480 : 375);
                    anim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (revealListener != null) revealListener.onRevealEnd();
                        }
                    });
                    anim.start();
                }
            }

            public boolean isTablet(View v){
                return v.getContext().getResources().getBoolean(R.bool.landscape_enabled);
            }
        };
    }
}
