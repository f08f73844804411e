/*
 * Sets a StatCircleView's maximum and value, animating the value up from 0 on the first display or
 * setting it directly otherwise.
 */
package com.melmeren.getresponse.utils.ui;

import android.animation.ObjectAnimator;

import com.melmeren.getresponse.views.StatCircleView;

import static java.lang.Math.max;
import static java.lang.Math.min;

public class CircleStatsUtils {
    private static final int ANIM_TIME = 2000;

    private CircleStatsUtils() {
    }

    public static void init(StatCircleView circle, float value, float maxValue) {
        init(circle, value, maxValue, true);
    }

    public static void init(StatCircleView circle, float value, float maxValue, boolean first) {
        // Duration scales with the filled fraction, capped at 2000 ms: 30 of 120 gives 500 ms;
        // negative results are clamped to 0 below.
        long animTime = (long) (ANIM_TIME * min(((float) value / (float) maxValue), 1));

        circle.setMaxValue(maxValue);

        if (first) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(circle, "value", 0, value);
            animator.setDuration(max(0, animTime));
            animator.start();
        } else {
            circle.setValue(value);
        }
    }
}
