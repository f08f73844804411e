/*
 * Draws concentric progress rings as filled pie wedges separated by white disks. Each wedge is
 * painted, and then a smaller white disk covers its center, which leaves only a ring. addCircle
 * returns an index that updateCircle and updateCircleWithAnimation later use. Those two clamp
 * progress to 0..1, while addCircle stores its value unchanged. At most one animator runs per
 * index, and it is cancelled when a new one starts, in clearCircles, and on detach. The subclass
 * must supply backgroundDrawable and call init before the view is measured.
 */
package com.melmeren.getresponse.views.stats;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.SparseArray;
import android.view.View;

import com.melmeren.getresponse.utils.UiUtils;
import com.melmeren.getresponse.utils.ui.ViewCompatUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiCircleView extends View {
    public static final int ANIM_DURATION = 1000;

    private static final int DEFAULT_LINE_WIDTH_DP = 5;
    private List<Circle> circleList = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White paint for the disks that hollow out each wedge into a ring.
     */
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    /**
     * Holds the running animator for each circle index; the end listener removes the entry when
     * the animator finishes or is cancelled.
     */
    private SparseArray<ObjectAnimator> animatorCache = new SparseArray<>();
    protected Drawable backgroundDrawable;

    public MultiCircleView(final Context context) {
        super(context);
    }

    public MultiCircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiCircleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init() {
        paint.setStrokeWidth(UiUtils.getPixels(getContext(), DEFAULT_LINE_WIDTH_DP));
        clearPaint.setColor(Color.WHITE);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        ViewCompatUtils.setBackground(this, backgroundDrawable);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from UiUtils.measureSquare is passed as both measure specs, so width and height
        // come out equal.
        int size = UiUtils.measureSquare(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size, size);
        // mutate() is called before the radius changes, so other users of the same drawable
        // resource are not affected. The cast requires backgroundDrawable to be a
        // GradientDrawable.
        backgroundDrawable.mutate();
        ((GradientDrawable)backgroundDrawable).setGradientRadius(getMeasuredWidth() / 2);
        backgroundDrawable.invalidateSelf();
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Worked example for a 300 px view with a 15 px stroke: the offset starts at 50 (integer
        // division). The first white disk covers the area 50 px in from each edge and moves the
        // offset to 57.5. The first wedge fills from 57.5 px in and returns 72.5. The next white
        // disk starts at 72.5, leaving a ring 15 px wide.
        float offset = getWidth() / 6;
        offset = drawClear(canvas, offset);
        for (int i = 0; i < circleList.size(); ++i) {
            offset = drawCircle(canvas, offset, circleList.get(i));
            offset = drawClear(canvas, offset);
        }
    }

    private float drawCircle(final Canvas canvas, final float offset, final Circle circle) {
        paint.setColor(circle.color);
        rectF.set(offset, offset, getWidth() - offset, getHeight() - offset);
        if (circle.progress > 0) {
            // Angle 270 is 12 o'clock, and the sweep runs clockwise for progress × 360 degrees.
            // With useCenter set to true, the arc is a solid pie slice.
            canvas.drawArc(rectF, 270, circle.progress * 360, true, paint);
        }
        // Moves inward by one full stroke so that the next white disk leaves a ring exactly one
        // stroke wide.
        return offset + paint.getStrokeWidth();
    }

    private float drawClear(final Canvas canvas, final float offset) {
        rectF.set(offset, offset, getWidth() - offset, getHeight() - offset);
        canvas.drawArc(rectF, 0, 360, true, clearPaint);
        // Moves inward by half a stroke, which becomes the white gap before the next wedge.
        return offset + paint.getStrokeWidth() / 2;
    }

    public void updateCircleWithAnimation(final int circleIndex, final float progress) {
        // get and set read and write circleList. Writes go through updateCircle, so each animation
        // frame is clamped and redraws the view.
        Property<MultiCircleView, Float> property = new Property<MultiCircleView, Float>(Float.class, "circle" + circleIndex + "_progress") {
            @Override
            public Float get(MultiCircleView object) {
                // circleIndex must be an index returned by addCircle; otherwise ArrayList.get
                // throws IndexOutOfBoundsException.
                return circleList.get(circleIndex).progress;
            }

            @Override
            public void set(MultiCircleView object, Float value) {
                updateCircle(circleIndex, value);
            }
        };
        ObjectAnimator previousAnimator = animatorCache.get(circleIndex);
        if (previousAnimator != null) {
            // Cancelling fires the old animator's end listener, which deletes its cache entry
            // before the new animator is stored.
            previousAnimator.cancel();
        }
        // The animation starts from the circle's current progress, so an interrupted animation
        // carries on from where it stopped and moves toward the clamped target.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, property, circleList.get(circleIndex).progress, normalize(progress)).setDuration(1000);
        animatorCache.put(circleIndex, objectAnimator);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorCache.delete(circleIndex);
            }
        });
        objectAnimator.start();
    }

    public void updateCircle(final int circleIndex, final float progress) {
        float normalizedProgress = normalize(progress);
        // Skips the redraw when the clamped value has not changed.
        if(circleList.get(circleIndex).progress != normalizedProgress) {
            circleList.get(circleIndex).progress = normalizedProgress;
            postInvalidateOnAnimation();
        }
    }

    public int addCircle(final float progress, final int color) {
        int size = circleList.size();
        circleList.add(new Circle(color, progress));
        postInvalidateOnAnimation();
        // The returned index is the new circle's position in circleList; it stays valid until
        // clearCircles.
        return size;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop runs backwards because entries are deleted during the loop. cancel can already
        // remove an entry through the end listener, and deleting a missing key does nothing.
        for (int i = animatorCache.size() - 1; i >= 0; i--) {
            int circleIndex = animatorCache.keyAt(i);
            ObjectAnimator objectAnimator = animatorCache.get(circleIndex);
            objectAnimator.cancel();
            animatorCache.delete(circleIndex);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Does not invalidate the view, so the old rings stay visible until the next redraw.
     */
    public void clearCircles() {
        for (int i = animatorCache.size() - 1; i >= 0; i--) {
            animatorCache.valueAt(i).cancel();
        }
        animatorCache.clear();
        circleList.clear();
    }

    public float getLineWidthPx() {
        return paint.getStrokeWidth();
    }

    /**
     * The stroke width also sets each ring's thickness and the gaps between rings in onDraw.
     */
    public void setLineWidthPx(final float lineWidth) {
        paint.setStrokeWidth(lineWidth);
        postInvalidateOnAnimation();
    }

    private float normalize(final float progress) {
        // For example, 1.3 becomes 1 and -0.2 becomes 0.
        return Math.min(Math.max(0, progress), 1);
    }

    private static class Circle {
        private int color;
        private float progress;

        Circle(final int color, final float progress) {
            this.color = color;
            this.progress = progress;
        }
    }
}
