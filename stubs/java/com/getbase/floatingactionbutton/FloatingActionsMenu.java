// Stand-in for the getbase FloatingActionsMenu (the fork the app was built with, which adds
// CustomPlusAnimator): a plus button that, tapped, slides its child buttons out above itself and
// back; written from the app's callers.
package com.getbase.floatingactionbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionsMenu extends ViewGroup {

    /**
     * Replaces the plus button's default turn: supplies its icon and the animators that run with
     * the expand and collapse, and sets the expanded look at once when the menu already is.
     */
    public interface CustomPlusAnimator {

        Drawable getIconDrawable(Drawable fabIcon);

        Animator getCollapseAnimator(Drawable fabIcon, Interpolator fabInterpolator);

        Animator getExpandAnimator(Drawable fabIcon, Interpolator fabInterpolator);

        void expand();
    }

    private static final int ANIMATION_DURATION = 300;

    private final FloatingActionButton addButton;
    private final Drawable plusDrawable;
    private final Interpolator interpolator = new DecelerateInterpolator(3f);
    private final int spacing;
    private CustomPlusAnimator plusAnimator;
    private boolean expanded;
    private AnimatorSet animation;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no XML attributes: it always expands upward with a fixed 16dp spacing, draws
     * no labels beside the child buttons and takes the plus button's colour from the theme's
     * accent. The getbase library instead reads its own attributes, such as fab_expandDirection,
     * fab_addButtonColorNormal and fab_labelStyle.
     */
    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = (int) (16 * density);
        plusDrawable = new PlusDrawable((int) (14 * density), (int) (2 * density));
        addButton = new FloatingActionButton(context);
        addButton.setImageDrawable(plusDrawable);
        addButton.setOnClickListener(v -> toggle());
        addView(addButton);
    }

    protected FloatingActionButton getAddButton() {
        return addButton;
    }

    protected Drawable getPlusDrawable() {
        return plusDrawable;
    }

    public void setCustomPlusAnimator(CustomPlusAnimator animator) {
        plusAnimator = animator;
        addButton.setImageDrawable(animator.getIconDrawable(plusDrawable));
        if (expanded) {
            animator.expand();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            animateButtons();
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            animateButtons();
        }
    }

    private void animateButtons() {
        if (animation != null) {
            animation.cancel();
        }
        List<Animator> parts = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != addButton) {
                if (expanded) {
                    child.setVisibility(VISIBLE);
                }
                parts.add(ObjectAnimator.ofFloat(child, TRANSLATION_Y, expanded ? 0 : collapsedTranslation(child)));
                parts.add(ObjectAnimator.ofFloat(child, ALPHA, expanded ? 1 : 0));
            }
        }
        if (plusAnimator == null) {
            parts.add(ObjectAnimator.ofFloat(addButton, ROTATION, expanded ? 135 : 0));
        }
        for (Animator part : parts) {
            part.setInterpolator(interpolator);
        }
        if (plusAnimator != null) {
            Drawable icon = addButton.getDrawable();
            parts.add(expanded ? plusAnimator.getExpandAnimator(icon, interpolator) : plusAnimator.getCollapseAnimator(icon, interpolator));
        }
        animation = new AnimatorSet();
        animation.playTogether(parts);
        animation.setDuration(ANIMATION_DURATION);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (!expanded) {
                    setButtonsVisibility(INVISIBLE);
                }
            }
        });
        animation.start();
    }

    /** Moves the child down onto the plus button, where collapsed buttons wait hidden. */
    private float collapsedTranslation(View child) {
        return (addButton.getTop() + addButton.getBottom()) / 2f - (child.getTop() + child.getBottom()) / 2f;
    }

    private void setButtonsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != addButton) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The plus button draws over the buttons that slide under it.
        bringChildToFront(addButton);
        if (!expanded) {
            setButtonsVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0;
        int height = -spacing;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width = Math.max(width, child.getMeasuredWidth());
                height += child.getMeasuredHeight() + spacing;
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.max(height, 0) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** The plus button sits at the bottom; the others stack above it, the last child nearest. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight()) / 2;
        int bottom = b - t - getPaddingBottom();
        layoutChild(addButton, centerX, bottom);
        bottom = addButton.getTop() - spacing;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != addButton && child.getVisibility() != GONE) {
                layoutChild(child, centerX, bottom);
                if (!expanded && (animation == null || !animation.isRunning())) {
                    child.setTranslationY(collapsedTranslation(child));
                }
                bottom = child.getTop() - spacing;
            }
        }
    }

    private static void layoutChild(View child, int centerX, int bottom) {
        int left = centerX - child.getMeasuredWidth() / 2;
        child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
    }

    /** The white plus of the main button. */
    private static class PlusDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private final int thickness;

        PlusDrawable(int size, int thickness) {
            this.size = size;
            this.thickness = thickness;
            paint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            canvas.drawRect(cx - size / 2f, cy - thickness / 2f, cx + size / 2f, cy + thickness / 2f, paint);
            canvas.drawRect(cx - thickness / 2f, cy - size / 2f, cx + thickness / 2f, cy + size / 2f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
