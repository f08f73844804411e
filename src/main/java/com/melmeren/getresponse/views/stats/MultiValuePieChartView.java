/*
 * A FrameLayout that draws a pie chart of StatItem counts as a ring, with a number centered on
 * top. setStatItemList stores the items and their total. onDraw lays out wedges clockwise from 3
 * o'clock, each taking count/sum of 360 degrees, and stops once the progress percentage of the
 * full circle is covered. It then paints a white disk inset by 5 dp, which leaves a ring.
 * onFinishInflate adds the centered TextView, which shows the total scaled by progress, so
 * setStatItemList and setProgress must run after inflation.
 */
package com.melmeren.getresponse.views.stats;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

import java.util.List;

public class MultiValuePieChartView extends FrameLayout {

    /**
     * Ring thickness in dp; onSizeChanged converts it to pixels.
     */
    protected static final float STROKE_WIDTH = 5;

    protected RectF pieChartRect = new RectF();
    protected RectF pieChartInternalRect = new RectF();

    protected Paint pieChartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint pieChartInternalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected List<StatItem> statItemList;
    protected int sumStat;

    protected TextView valueView;

    protected int[] colors;
    /**
     * Percentage of the full circle that is drawn; the default of 100 draws everything, and the
     * value is not clamped.
     */
    protected float progress = 100;

    public MultiValuePieChartView(Context context) {
        super(context);
        init();
    }

    public MultiValuePieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiValuePieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MultiValuePieChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        // Wedges take these colors in turn by item index, wrapping with the modulo operator once
        // the array runs out.
        colors = getResources().getIntArray(R.array.subscribe_stats_colors);
        pieChartInternalPaint.setColor(Color.WHITE);


    }

    public float convertDpToPixel(float dp) {

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp scale factor; for example, 5 dp at 480 dpi becomes 15 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Centers a square with side min(w, h) along the longer axis. For example, w=400 and h=300
        // give left 50, right 350, top 0 and bottom 300. The halving uses integer division, so an
        // odd difference such as 101 gives 50.
        float squareSide = Math.min(w, h);
        float difference = Math.abs(h - w) / 2;

        if(w <= h) {
            pieChartRect.set(0, difference,
                    squareSide, squareSide + difference);
        } else {
            pieChartRect.set(difference, 0,
                    squareSide + difference, squareSide);
        }

        float borderWidth = convertDpToPixel(STROKE_WIDTH);

        // The inner rectangle is inset by the border width on every side, so the white disk leaves
        // a ring that thick.
        pieChartInternalRect.set(pieChartRect.left + borderWidth, pieChartRect.top + borderWidth,
                pieChartRect.right - borderWidth, pieChartRect.bottom - borderWidth);

    }



    public void setStatItemList(List<StatItem> statItemList, int sum) {
        this.statItemList = statItemList;
        sumStat = sum;
        invalidate();
        // For example, a sum of 250 at progress 40 shows 100; the cast drops any fraction.
        valueView.setText("" + (int)((sum * progress) / 100f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        valueView = new TextView(getContext());
        valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
        // The size is already in pixels, so the PX unit stops it from being scaled a second time.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_font));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        valueView.setLayoutParams(layoutParams);

        addView(valueView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        if(statItemList != null) {
            float start = 0;
            // Angle where drawing stops; for example, progress 50 gives end 180.
            float end = start + progress / 100f * 360;
            int i = 0;
            for (StatItem statItem : statItemList) {
                // sumStat must not be zero; float division by zero gives an infinite or NaN sweep.
                float stop = (float)statItem.count / sumStat * 360f;// in 360 coordinate system
                pieChartPaint.setColor(colors[i % colors.length]);
                // The last visible wedge is cut to the sweep that remains. Example: counts 60 and
                // 180 (sum 240) at progress 50 draw 90 degrees and then 90 of the second wedge's
                // 270, at which point the loop stops at 180.
                float lastStop = Math.min(stop, end - start);
                canvas.drawArc(pieChartRect, start, lastStop, true, pieChartPaint);
                start += lastStop;
                if(start >= end) {
                    break;
                }
                ++i;
            }

            // A white disk covers the center so that only the outer ring of wedges is visible.
            canvas.drawArc(pieChartInternalRect, 0, 360, true, pieChartInternalPaint);
        }


    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Uses the same scaling as setStatItemList; for example, sumStat 250 at progress 40 shows
        // 100.
        valueView.setText("" + (int)((sumStat * progress) / 100f));
        invalidate();
    }

    public static class StatItem {
        public String name;
        public int count;

        public StatItem(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }
}
