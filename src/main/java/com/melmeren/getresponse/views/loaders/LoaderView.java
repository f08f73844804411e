/*
 * An image view that keeps a loader rotation running while it is shown. The animator comes from
 * AnimationHelper.animateLoaderRotation. It starts when the view is attached and again whenever an
 * ancestor becomes visible. It is cancelled when the view is detached or an ancestor is hidden.
 * startLoaderAnimation always cancels the previous animator before creating a new one, so at most
 * one stays referenced.
 */
package com.melmeren.getresponse.views.loaders;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melmeren.getresponse.utils.ui.AnimationHelper;

public class LoaderView extends AppCompatImageView {
    private ObjectAnimator animator;

    public LoaderView(Context context) {
        super(context);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoaderAnimation();
    }

    private void startLoaderAnimation() {
        // Without this cancel, an attach followed by an ancestor becoming visible would leave two
        // rotations running on the same view.
        stopLoaderAnimation();
        animator = AnimationHelper.animateLoaderRotation(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoaderAnimation();
    }

    private void stopLoaderAnimation() {
        // Null until the first start, so a stop before any start does nothing.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The animation toggles only when the change comes from an ancestor being hidden
        // or shown.
        if (changedView != this) {
            if (visibility == VISIBLE) {
                startLoaderAnimation();
            } else {
                stopLoaderAnimation();
            }
        }
    }
}
