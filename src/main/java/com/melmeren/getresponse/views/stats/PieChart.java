/*
 * Square view that draws a value as a filled wedge over a translucent full disc of the same hue.
 * The wedge starts at the top and sweeps clockwise in proportion to value over maxValue. Each
 * setter stores its value, range or color and invalidates, so the next draw reflects it.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melmeren.getresponse.utils.UiUtils;

public class PieChart  extends View {

    /**
     * Primary paint draws the value wedge; secondary paint draws the full background disc.
     */
    private Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private int value;
    private int maxValue;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arcs fill the whole canvas, and onMeasure keeps it square so the disc is round.
        // Example: value 25 of maxValue 100 sweeps 0.25 × 360 = 90 degrees, from 12 o'clock to 3
        // o'clock.
        rectF.set(0,0,canvas.getWidth(), canvas.getHeight());
        canvas.drawArc(rectF, -90, 360, true, secondaryPaint);
        // The float cast keeps the ratio fractional; int division would truncate any value below
        // maxValue to 0.
        canvas.drawArc(rectF, -90, ((float)value / maxValue) * 360,true, primaryPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The single spec from measureSquare is passed for both axes.
        int size = UiUtils.measureSquare(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size, size);
    }


    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getColor() {
        return primaryPaint.getColor();
    }

    public void setColors(int color) {
        primaryPaint.setColor(color);
        // The background keeps the RGB of the given color at alpha 80 of 255, about 31% opacity.
        secondaryPaint.setColor(Color.argb(80, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }
}
