/*
 * Shows one labelled statistic row: a dot and title in the row colour, a count, the count's share
 * of a total as a percentage, and an optional arrow. display sets the colours and title, then
 * animates the count and the percentage over 1000 ms from the values currently shown to the new
 * ones. It does this through two custom Property objects whose setters store the value in a field
 * and reformat the matching TextView. The child views and numberFormatter are not assigned in the
 * shown constructors, yet display and both setters dereference them. Running animators are
 * cancelled before each new pair starts and when the view is detached.
 */
package com.melmeren.getresponse.views.stats;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.melmeren.getresponse.views.NumberFormatter;

public class StatsFullRightCell extends FrameLayout {
    protected NumberFormatter numberFormatter;
    protected ImageView openedDotView;
    protected TextView titleView;
    protected TextView countPercentageView;
    protected TextView countView;
    private int count;
    private float percent;
    private ObjectAnimator countAnimator;
    private ObjectAnimator percentAnimator;
    /**
     * The animator calls set on every frame and get for the start value. Both read and write this
     * instance's count field and ignore the object argument. Because set stores each value, the
     * next display starts from the number last drawn.
     */
    private Property<StatsFullRightCell, Integer> countProperty = new Property<StatsFullRightCell, Integer>(Integer.class, "countProgress") {
                @Override
                public Integer get(StatsFullRightCell object) {
                    return count;
                }

                @Override
                public void set(StatsFullRightCell object, Integer cnt) {
                    count = cnt;
                    countView.setText(numberFormatter.integer(cnt));
                }
            };
    /**
     * Holds the share as a fraction, e.g. 0.25, and hands it to numberFormatter.percent with 1 as
     * the second argument on every animation frame.
     */
    private Property<StatsFullRightCell, Float> percentProperty = new Property<StatsFullRightCell, Float>(Float.class, "percentProgress") {
                @Override
                public Float get(StatsFullRightCell object) {
                    return percent;
                }

                @Override
                public void set(StatsFullRightCell object, Float value) {
                    percent = value;
                    countPercentageView.setText(numberFormatter.percent(percent, 1));
                }
            };
    protected ImageView rightArrowView;

    public StatsFullRightCell(Context context) {
        super(context);
    }

    public StatsFullRightCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsFullRightCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * count is shown against all, circleColorResId is a colour resource, title is a string
     * resource id, and clickable controls whether the arrow is VISIBLE or GONE.
     */
    public void display(int count, int all, int circleColorResId, int title, boolean clickable) {

        int circleColor = ResourcesCompat.getColor(getResources(), circleColorResId, null);

        Drawable background = DrawableCompat.wrap(openedDotView.getDrawable());
        DrawableCompat.setTint(background, circleColor);
        titleView.setTextColor(circleColor);
        titleView.setText(title);

        // The fraction stays 0 unless all is positive, so an empty total never reaches the
        // division. Example: count 30 and all 120 give 30/120 = 0.25.
        float percent = 0;
        if (all > 0) {
            percent = (float) count / all;
        }
        // Cancelling first stops two animators from writing the same field. Both new animators
        // start from this.count and this.percent, so a call made mid-animation continues from the
        // value on screen.
        cancelAnimators();
        countAnimator = ObjectAnimator.ofInt(this, countProperty, this.count, count).setDuration(1000);
        countAnimator.start();
        percentAnimator = ObjectAnimator.ofFloat(this, percentProperty, this.percent, percent).setDuration(1000);
        percentAnimator.start();
        rightArrowView.setVisibility(clickable ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame updates from writing text into a view that has left the window.
        cancelAnimators();
        super.onDetachedFromWindow();
    }

    /**
     * Checks for null and clears each reference after cancelling, so calling it repeatedly or
     * before any display does nothing extra.
     */
    private void cancelAnimators() {
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (percentAnimator != null) {
            percentAnimator.cancel();
            percentAnimator = null;
        }
    }
}
