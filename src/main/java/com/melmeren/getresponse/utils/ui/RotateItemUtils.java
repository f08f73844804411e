/*
 * Flips a list item's image with a two-stage Y-axis rotation when its selection changes. The
 * holder keeps the last item and state so that a rebind without a change does not animate. The
 * public rotateItem compares against that state, stores the new values, then hands off to the
 * other overload. The animated path turns the image from 0 to -90 degrees, swaps the picture while
 * it is edge-on, then turns it from 90 back to 0. The immediate path ends any running animator,
 * resets the rotation and swaps the picture at once.
 */
package com.melmeren.getresponse.utils.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RotateItemUtils {

    /**
     * Duration of the whole flip in ms; each half gets 150.
     */
    protected static final int TICK_ANIMATION_TIME = 300;

    public static <T> void rotateItem(final T item, final boolean selected, final Holder<T> holder) {
        // Animates only when the same item is rebound with a changed state; a recycled holder that
        // now shows a different item switches at once.
        final boolean animate = item.equals(holder.item) && holder.selected != selected;

        holder.item = item;
        holder.selected = selected;

        rotateItem(selected, animate, holder);
    }

    protected static void rotateItem(final boolean selected, final boolean animate, final Holder<?> holder) {
        if (animate) {
            holder.objectAnimator = ObjectAnimator.ofFloat(holder.getImageView(), "rotationY", 0.0f, -90.0f).setDuration(TICK_ANIMATION_TIME/2);
            holder.objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The picture is swapped while edge-on at -90 degrees so the change is hidden,
                    // and the second half starts from 90 so it comes out from the other side.
                    showImage(selected, holder);
                    holder.objectAnimator = ObjectAnimator.ofFloat(holder.getImageView(), "rotationY", 90.0f, 0f).setDuration(TICK_ANIMATION_TIME/2);
                    holder.objectAnimator.start();
                }
            });
            holder.objectAnimator.start();
        } else {
            if (holder.objectAnimator != null) {
                // Listeners are removed before end() so that ending does not fire onAnimationEnd
                // and start the second half over the image set below.
                holder.objectAnimator.removeAllListeners();
                holder.objectAnimator.end();
                holder.getImageView().setRotationY(0f);
            }
            showImage(selected, holder);
        }
    }

    protected static void showImage(final boolean selected, final Holder<?> holder) {
        if (selected) {
            holder.showNormalImage();
        } else {
            holder.showRotatedImage();
        }
    }

    /**
     * A ViewHolder that keeps the last bound item and state and the animator currently running on
     * its image.
     */
    public static abstract class Holder<T> extends RecyclerView.ViewHolder {

        protected boolean selected;
        protected T item;

        protected ObjectAnimator objectAnimator;

        public Holder(View itemView) {
            super(itemView);
        }

        public abstract View getImageView();

        public abstract void showNormalImage();
        public abstract void showRotatedImage();
    }
}
