/*
 * Draws a progress loader made of a filled circle with a radial shadow, a rotating arc ring
 * outside it, and a transparent hole in the middle. The hole shrinks as progress rises from 0 to
 * 100. Four ObjectAnimators drive the progress, the radius and the two arc angles through Property
 * objects, whose setters store the value and post a redraw only when it changes; onDraw reads
 * those fields. init must run after lineWidth, progressRadius and shadowRadius are set, because it
 * applies the line width and starts the endlessly repeating arc animators. When progress reaches
 * exactly 100, the arc animators stop. startEndAnimation then grows or shrinks the circle, and
 * when it ends every animator is cancelled and the listener runs if the view is attached.
 */
package com.melmeren.getresponse.views.loaders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;

/**
 * A custom view that initial showed as loader and then on <b>endAnimation</b> as a spread circle loader
 * <p/>
 * <h1>1. Progress animation usage</h1>
 * <p/>
 * {@link #setProgress(float)}
 * <p/>
 * For indeterminate progress call
 * {@link #setIndeterminate()}
 * <p/>
 * <p/>
 * <h1>2. End animation usage</h1>
 * <p/>
 * {@link #startEndAnimation()}
 * {@link #setEndAnimation(boolean endAnimation)}
 * {@link #reset()}
 * <p/>
 * <p/>
 * <h1>3. Handling end animation completion</h1>
 * <p/>
 * {@link #setOnCompleteListener(OnCompleteListener)}
 */
public class MaterialLoaderView extends View {
    private static final int DEFAULT_COLOR = Color.WHITE;

    /**
     * Milliseconds for a full 0-to-100 progress fill, for one turn of the arc's start angle, and
     * for the expanding end animation.
     */
    private static final int FILL_DURATION = 1000;
    /**
     * Milliseconds for one grow-and-shrink cycle of the arc length, and for the fill started by
     * setIndeterminate.
     */
    private static final int INDETERMINATE_FILL_DURATION = 2000;

    /**
     * True only between attach and detach; onComplete is skipped while it is false.
     */
    private boolean attachedToWindow;
    /**
     * When true, the end animation grows the circle to max(width, height) and the arc is hidden at
     * 100; when false, the circle shrinks to 0 in 150 ms and the arc keeps drawing.
     */
    private boolean endAnimation = true;

    /**
     * Pixel sizes that must be set before init; lineWidth is read only by initPaints, and
     * progressRadius is also changed by the end animator.
     */
    protected int lineWidth;
    protected int progressRadius;
    protected int shadowRadius;

    /**
     * Range 0 to 100; exactly 100 counts as complete, which removes the centre hole and stops the
     * arc animators.
     */
    private float progress = 0f;
    private int indeterminateStartAngle = 0;
    private int indeterminateAngle = 0;

    private OnCompleteListener onCompleteListener;
    /**
     * The shadow stays black out to 75% of its radius and fades to transparent at the edge.
     */
    private int[] shadowColors = {Color.BLACK, Color.TRANSPARENT};
    private float[] shadowStops = {0.75f, 1f};

    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint indeterminatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drawn in CLEAR mode to punch the centre hole; the hardware layer set in init confines the
     * erasing to this view's own pixels.
     */
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF indeterminateRect = new RectF();

    /**
     * Each getter reads this instance's field and ignores the object passed in, so these
     * properties only work with this view as the target.
     */
    private Property<MaterialLoaderView, Integer> progressRadiusProperty =
            new Property<MaterialLoaderView, Integer>(int.class, "progressRadius") {
                @Override
                public Integer get(MaterialLoaderView object) {
                    return progressRadius;
                }

                @Override
                public void set(MaterialLoaderView object, Integer value) {
                    setInternalProgressRadius(value);
                }
            };
    private Property<MaterialLoaderView, Float> progressProperty =
            new Property<MaterialLoaderView, Float>(float.class, "progressProperty") {
                @Override
                public Float get(MaterialLoaderView object) {
                    return progress;
                }

                @Override
                public void set(MaterialLoaderView object, Float value) {
                    setInternalProgress(value);
                }
            };
    private Property<MaterialLoaderView, Integer> indeterminateStartAngleProperty =
            new Property<MaterialLoaderView, Integer>(int.class, "indeterminateStartAngleProperty") {
                @Override
                public Integer get(MaterialLoaderView object) {
                    return indeterminateStartAngle;
                }

                @Override
                public void set(MaterialLoaderView object, Integer value) {
                    setIndeterminateStartAngle(value);
                }
            };
    private Property<MaterialLoaderView, Integer> indeterminateAngleProperty =
            new Property<MaterialLoaderView, Integer>(int.class, "indeterminateAngleProperty") {
                @Override
                public Integer get(MaterialLoaderView object) {
                    return indeterminateAngle;
                }

                @Override
                public void set(MaterialLoaderView object, Integer value) {
                    setIndeterminateAngle(value);
                }
            };

    /**
     * These are declared after the properties because field initialisers run in order, so the
     * properties are already non-null here; startEndAnimation and setProgress set each start's
     * range themselves.
     */
    private ObjectAnimator endAnimator = ObjectAnimator.ofInt(this, progressRadiusProperty, 0, 0);
    private ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this, progressProperty, 0f, 0f);
    /**
     * The arc length goes 10 to 60 to 10 degrees every 2 s while its start turns 0 to 360 every 1
     * s, so the arc spins and breathes at different rates.
     */
    private ObjectAnimator indeterminateAngleAnimator = ObjectAnimator.ofInt(this, indeterminateAngleProperty, 10, 60, 10);
    private ObjectAnimator indeterminateStartAngleAnimator = ObjectAnimator.ofInt(this, indeterminateStartAngleProperty, 0, 360);

    public MaterialLoaderView(Context context) {
        super(context);
    }

    public MaterialLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs to be called in order to apply changes
     */
    protected void init() {
        // Paints are set up first because initPaints applies lineWidth; then both arc animators
        // start repeating indefinitely, and the progress and end animators get their interpolators
        // and end listeners.
        initPaints();
        initRepeatingAnimation(indeterminateAngleAnimator, INDETERMINATE_FILL_DURATION);
        initRepeatingAnimation(indeterminateStartAngleAnimator, FILL_DURATION);

        initProgressAnim();
        initEndAnim();

        // The hardware layer gives the view its own buffer, so clearPaint erases only this view's
        // drawing and not whatever lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Changes color of progress and loader
     *
     * @param color Desired color
     */
    public void setColor(int color) {
        indeterminatePaint.setColor(color);
        progressPaint.setColor(color);

        invalidate();
    }

    /**
     * Sets desired progress with animation
     *
     * @param progress New progress, should be between 0 and 100f
     */
    public void setProgress(float progress) {
        // The value is clamped to 0..100 and the duration scales with the distance: going from 30
        // to 80 takes 50 * 1000 / 100 = 500 ms, and a request of 150 is treated as 100.
        progress = Math.max(Math.min(100f, progress), 0f);
        int animationDuration = (int) (Math.abs(progress - this.progress) * FILL_DURATION / 100f);

        // Cancelling leaves progress at its current mid-animation value, so the new range starts
        // from what is on screen. Cancelling also fires the end listener, which stops the arcs if
        // progress is exactly 100.
        progressAnimator.cancel();
        progressAnimator.setFloatValues(this.progress, progress);
        progressAnimator.setDuration(animationDuration);

        if (!progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    /**
     * Starts indeterminate progress showing
     */
    public void setIndeterminate() {
        progressAnimator.cancel();
        // The fill runs once from 0 over 2 s and does not repeat; when it reaches 100, the end
        // listener stops the arc animators.
        progressAnimator.setFloatValues(0, 100f);
        progressAnimator.setDuration(INDETERMINATE_FILL_DURATION);

        if (!progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the progress, both arc angles and the endAnimation flag are stored; the radius and
        // the animator states are not.
        return new SavedState(super.onSaveInstanceState(), progress,
                indeterminateStartAngle, indeterminateAngle, endAnimation);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast requires the state to come from this class's onSaveInstanceState. Restoring
        // only sets the fields; onAttachedToWindow restarts the arcs when progress is not 100.
        SavedState savedState = (SavedState) state;
        setInternalProgress(savedState.progress);
        setIndeterminateStartAngle(savedState.indeterminateStartAngle);
        setIndeterminateAngle(savedState.indeterminateAngle);
        this.endAnimation = savedState.endAnimation;
        super.onRestoreInstanceState(savedState.getSuperState());
    }

    public void setEndAnimation(boolean endAnimation) {
        this.endAnimation = endAnimation;
    }

    /**
     * Resets view to initial look without any animation
     */
    public void reset() {
        // Cancelling fires the progress end listener first. The arc animators are left as they
        // are; only onAttachedToWindow or init starts them again.
        progressAnimator.cancel();
        setInternalProgress(0f);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    private void initProgressAnim() {
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only an exact 100 stops the arcs. A fill that ends normally lands on its target
                // value, while a cancelled one stops midway and leaves the arcs running.
                if (progress == 100f) {
                    indeterminateAngleAnimator.cancel();
                    indeterminateStartAngleAnimator.cancel();
                }
            }
        });
    }

    public void startEndAnimation() {
        // In expand mode a 200x300 view grows the circle from the current radius to 300 over 1000
        // ms, which is past the half-diagonal of about 180, so the whole view is covered.
        // Otherwise the circle shrinks to 0 in 150 ms.
        endAnimator.setDuration(endAnimation ? FILL_DURATION : 150);
        endAnimator.setIntValues(progressRadius, endAnimation ? Math.max(getWidth(), getHeight()) : 0);
        endAnimator.start();
    }

    private void initEndAnim() {
        endAnimator.setInterpolator(new AccelerateInterpolator());
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Everything is stopped before the listener runs, so it sees a still view.
                cancelAllAnimations();
                callListener();
            }
        });
    }

    private void callListener() {
        // onDetachedFromWindow clears attachedToWindow before cancelling, so an end animation cut
        // short by detaching fires this end callback but does not call the listener.
        if (onCompleteListener != null && attachedToWindow) {
            onCompleteListener.onComplete();
        }
    }

    private void initRepeatingAnimation(ObjectAnimator animator, int duration) {
        animator.setDuration(duration);
        // The animator repeats indefinitely, restarting from its first value each cycle, until
        // cancelAllAnimations or the progress end listener stops it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    private void initPaints() {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        progressPaint.setColor(DEFAULT_COLOR);
        progressPaint.setStyle(Paint.Style.FILL);

        indeterminatePaint.setColor(DEFAULT_COLOR);
        indeterminatePaint.setStyle(Paint.Style.STROKE);
        indeterminatePaint.setStrokeWidth(lineWidth);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;

        // The arcs come back on reattach unless progress is complete; the isStarted checks avoid
        // restarting an animator that is already running.
        if (progress != 100f) {
            if (!indeterminateAngleAnimator.isStarted()) {
                indeterminateAngleAnimator.start();
            }
            if (!indeterminateStartAngleAnimator.isStarted()) {
                indeterminateStartAngleAnimator.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is cleared before the animators are cancelled, so the end listener triggered by
        // the cancel sees a detached view and skips onComplete.
        attachedToWindow = false;

        // Animators stop here; the arc animators restart when the view is attached again.
        cancelAllAnimations();
    }

    private void cancelAllAnimations() {
        endAnimator.cancel();
        progressAnimator.cancel();
        indeterminateAngleAnimator.cancel();
        indeterminateStartAngleAnimator.cancel();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is rebuilt only on a size change and only when the radius is positive. Its
        // centre is shifted right by shadowRadius and down by twice that, e.g. a 200x200 view with
        // shadow 4 centres at (104, 108). Its radius is the progressRadius at this moment.
        if (progressRadius > 0) {
            shadowPaint.setShader(new RadialGradient(w / 2 + getShadowShift(),
                    h / 2 + (getShadowShift() * 2), progressRadius, shadowColors, shadowStops, Shader.TileMode.CLAMP));
        }
    }

    private int getShadowShift() {
        return shadowRadius;
    }

    private int getIndeterminateRadius() {
        // The arc sits outside the circle and its shadow; for example, radius 40 and shadow 4 give
        // 48.
        return progressRadius + shadowRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clearing runs last so the hole erases the circle's middle; the arc lies beyond the
        // hole's largest radius, so it is never cut.
        drawProgressCircle(canvas);
        drawIndeterminateCircle(canvas);

        clearCenter(canvas);
    }

    private void drawIndeterminateCircle(Canvas canvas) {
        // The arc disappears at completion only in expand mode.
        if (endAnimation && progress == 100f) {
            return;
        }

        indeterminateRect.set(canvas.getWidth() / 2 - getIndeterminateRadius(),
                canvas.getHeight() / 2 - getIndeterminateRadius(), canvas.getWidth() / 2 + getIndeterminateRadius(),
                canvas.getHeight() / 2 + getIndeterminateRadius());
        canvas.drawArc(indeterminateRect, indeterminateStartAngle, indeterminateAngle, false, indeterminatePaint);
    }

    private void drawProgressCircle(Canvas canvas) {
        // The shader's radius is fixed when it is built, so the shadow is skipped while the end
        // animator is changing the circle's radius. Drawing the whole canvas with it relies on
        // CLAMP to leave everything past the gradient's edge transparent.
        if (!endAnimator.isRunning()) {
            canvas.drawPaint(shadowPaint);
        }

        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, progressRadius, progressPaint);
    }

    private void clearCenter(Canvas canvas) {
        if (progress == 100f) {
            return;
        }

        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, getClearRadius(), clearPaint);
    }

    private int getClearRadius() {
        // The hole shrinks linearly with progress within the circle minus the shadow; for example,
        // progress 25, radius 40 and shadow 4 give 75 * 36 / 100 = 27.
        return (int) ((100f - progress) * (progressRadius - shadowRadius) / 100f);
    }

    private void setInternalProgress(float progress) {
        // Equal values are ignored, so repeated animator frames with an unchanged value do not
        // post extra redraws; postInvalidateOnAnimation redraws on the next frame.
        if (this.progress != progress) {
            this.progress = progress;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void setIndeterminateStartAngle(int indeterminateStartAngle) {
        if (this.indeterminateStartAngle != indeterminateStartAngle) {
            this.indeterminateStartAngle = indeterminateStartAngle;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void setIndeterminateAngle(int indeterminateAngle) {
        if (this.indeterminateAngle != indeterminateAngle) {
            this.indeterminateAngle = indeterminateAngle;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void setInternalProgressRadius(int progressRadius) {
        if (this.progressRadius != progressRadius) {
            this.progressRadius = progressRadius;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @FunctionalInterface
    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * The parcel order is the float progress, the start angle, the arc angle, then a byte for the
     * flag; the Parcel constructor must read them in exactly that order.
     */
    public static class SavedState extends View.BaseSavedState {

        private final float progress;
        private final int indeterminateStartAngle;
        private final int indeterminateAngle;
        private final boolean endAnimation;

        public SavedState(Parcelable parcelable, float progress, int indeterminateStartAngle,
                          int indeterminateAngle, boolean endAnimation) {
            super(parcelable);
            this.progress = progress;
            this.indeterminateStartAngle = indeterminateStartAngle;
            this.indeterminateAngle = indeterminateAngle;
            this.endAnimation = endAnimation;
        }

        private SavedState(Parcel in) {
            super(in);
            this.progress = in.readFloat();
            this.indeterminateStartAngle = in.readInt();
            this.indeterminateAngle = in.readInt();
            // The flag is written as byte 1 or 0, so any positive byte reads back as true.
            this.endAnimation = in.readByte() > 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(progress);
            dest.writeInt(indeterminateStartAngle);
            dest.writeInt(indeterminateAngle);
            dest.writeByte((byte) (endAnimation ? 1 : 0));
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
