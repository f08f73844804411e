/*
 * Custom view that draws a line plot of a float list scaled between minValue and maxValue, with
 * optional shading under the line. In multicolor mode, positive and negative stretches go into
 * separate green and gray paths. The setters store data or style and call calculateDimensions,
 * which derives pixel scales and rebuilds the paths; onSizeChanged does the same with the real
 * size, and onDraw only strokes what was built. A progress percentage clips the plot from the
 * left, three horizontal guide lines carry legend text, and touches highlight the nearest point
 * and report its index. Paints stay null until setupPaints runs, so the protected colors must be
 * set and setupPaints called before the first draw.
 */
package com.melmeren.getresponse.views.stats;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melmeren.getresponse.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PlotView extends View {

    /**
     * Pixel margins, recomputed from the dp constants in each calculateDimensions.
     */
    private float marginLeftInPixels;
    private float marginRightInPixels;
    private float marginTopInPixels;
    /**
     * The plot's x origin sits this far in from the left edge, where the legend text is drawn at x
     * 0.
     */
    private static final int PLOT_MARGIN_LEFT_DP = 15;
    private static final int LINE_WIDTH = 1;
    private static final int PLOT_MARGIN_RIGHT_DP = 1;
    private static final int PLOT_MARGIN_TOP_DP = 10;
    /**
     * The neutral path carries the whole line in single-color mode; in multicolor mode it only
     * carries stretches at zero.
     */
    private Path plotPathNeutral = new Path();
    private Path plotPathPositive = new Path();
    private Path plotPathNegative = new Path();
    private Paint plotPathPaintNeutral;
    private Paint plotPathPaintPositive;
    private Paint plotPathPaintNegative;
    private Paint plotFillPaint;
    private Paint plotFillPaintPositive;
    private Paint plotFillPaintNegative;

    /**
     * Radius in pixels of the highlight dot.
     */
    private int dotDp;
    private Paint dotPaint;
    private Paint grayPaint;
    private Paint legendPaint;

    private List<Float> values = new ArrayList<>();
    private int maxValue;
    private int minValue;

    /**
     * Both stay 0 until onSizeChanged, so paths built earlier are rebuilt once a real size
     * arrives.
     */
    private int layoutHeight = 0;
    private int layoutWidth = 0;

    /**
     * Pixel y of value 0; values above it are positive and values below it are negative.
     */
    private float layoutZeroPointHeight = 0;

    /**
     * Pixels per index step (dx) and per value unit (dy).
     */
    private float dx;
    private float dy;

    /**
     * Percent of the width, 0 to 100, in which the plot is visible; at the default 0 only the
     * guide lines and legend show.
     */
    private int progress;

    /**
     * Index of the highlighted point, or null when nothing is touched.
     */
    private Integer currentX;

    private String top = "",
            center = "",
            bottom = "";
    /**
     * In multicolor mode, true joins points with straight lines; false draws steps at the previous
     * value's height.
     */
    private boolean linear = true;

    private boolean styleFilled = false;
    private boolean multicolor = false;
    /**
     * When true, the plot starts at the first value instead of at the zero line.
     */
    private boolean firstNotZero = false;

    /**
     * Previous touch position, used to tell horizontal drags from vertical ones.
     */
    private float lastX;
    private float lastY;

    private OnValueTap onValueTap;
    private OnTap onTap;

    public PlotView(Context context) {
        super(context);
    }

    public PlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected int blue;
    protected int alphaBlue;
    protected int green;
    protected int alphaGreen;
    protected int gray;
    protected int alphaGray;
    protected int lineGray;
    protected int legendGray;

    /**
     * Builds every paint from the color fields. Example: if getPixels returns 2 for 1, dotDp is
     * (int) 5.0 = 5.
     */
    protected void setupPaints() {
        plotPathPaintNeutral = createStrokePaint(blue);
        plotPathPaintPositive = createStrokePaint(green);
        plotPathPaintNegative = createStrokePaint(gray);
        dotPaint = createPaint(Paint.Style.FILL, blue);
        plotFillPaint = createPaint(Paint.Style.FILL, alphaBlue);
        grayPaint = createPaint(Paint.Style.FILL, lineGray);
        grayPaint.setStrokeWidth(1);
        legendPaint = createPaint(Paint.Style.FILL_AND_STROKE, legendGray);
        legendPaint.setTextSize(UiUtils.getPixels(getContext(), 9));
        plotFillPaintPositive = createPaint(Paint.Style.FILL, alphaGreen);
        plotFillPaintNegative = createPaint(Paint.Style.FILL, alphaGray);
        dotDp = (int) (UiUtils.getPixels(getContext(), 1) * 2.5f);
    }

    public void setIntegerData(List<Integer> values, int maxValue) {
        setIntegerData(values, maxValue, 0);
    }

    /**
     * Copies into a new Float list, so later changes to the caller's list do not reach the plot; a
     * null element would fail unboxing here.
     */
    public void setIntegerData(List<Integer> values, int maxValue, int minValue) {
        List<Float> floats = new ArrayList<>();
        for(int value : values) {
            floats.add((float) value);
        }
        setFloatData(floats, maxValue, minValue);
    }

    /**
     * Keeps the caller's list itself and rebuilds the paths at once, using whatever size is known
     * so far.
     */
    public void setFloatData(List<Float> values, int maxValue, int minValue) {
        this.values = values;
        this.maxValue = maxValue;
        this.minValue = minValue;
        calculateDimensions();
    }

    public void setStyleFilled(boolean styleFilled) {
        this.styleFilled = styleFilled;
        calculateDimensions();
        invalidate();
    }

    public void setMulticolor(boolean multicolor) {
        this.multicolor = multicolor;
        calculateDimensions();
        invalidate();
    }

    public void setFloatData(List<Float> values, int maxValue) {
        setFloatData(values, maxValue, 0);
    }

    /**
     * Only stored; it takes effect on the next calculateDimensions, triggered by new data, a size
     * change or a style setter.
     */
    public void setFirstNotZero(boolean firstNotZero) {
        this.firstNotZero = firstNotZero;
    }

    /**
     * Drawn at the top, middle and bottom guide lines on the next draw.
     */
    public void setLegend(String top, String center, String bottom) {
        this.top = top;
        this.center = center;
        this.bottom = bottom;
    }

    /**
     * Builds the single-color path. Without firstNotZero it starts on the zero line and value i
     * sits at calcX(i + 1). With it, values [3, 5] go to (calcX(0), y of 3) and then (calcX(1), y
     * of 5).
     */
    private void fillPath() {
        float startingX = marginLeftInPixels;
        float startingY = layoutZeroPointHeight;
        plotPathNeutral.rewind();
        int offset = 0;
        if (firstNotZero && values.size() > 0) {
            offset = 1;
            startingY = calcY(values.get(0));
        }
        plotPathNeutral.moveTo(startingX, startingY);
        for (int id = 0; id < values.size() - offset; id++) {
            float x = calcX(id + 1);
            float y = calcY(values.get(id + offset));
            plotPathNeutral.lineTo(x, y);
        }
    }

    private void prepareMultiColorPath()
    {
        float startingX = marginLeftInPixels;
        float startingY = layoutZeroPointHeight;
        plotPathNeutral.rewind();
        plotPathPositive.rewind();
        plotPathNegative.rewind();
        moveAllPath(startingX,startingY);
        createMultiColorPath();
    }

    /**
     * Walks the values while tracking the previous value and sign; the initial ZERO state means a
     * leading 0 extends the neutral path. Each value sits at calcX(id). When the sign stays the
     * same, the point extends that sign's path. On a change, the old path is closed down to the
     * zero line at a crossing x and the new path starts there.
     */
    private void createMultiColorPath()
    {
        Sign sign = Sign.ZERO;
        float value = 0;
        float tempValue = 0;
        Sign tempSign = sign;

        for(int id = 0 ; id < values.size() ; id++)
        {
            tempValue = value;
            value = values.get(id);
            tempSign = sign;
            sign = getSign(value);

            if(sign.equals(tempSign))
            {
                if(!linear) {
                    getPathBySign(sign).lineTo(calcX(id),calcY(tempValue));
                }
                makePath(id, value, getPathBySign(sign));
            }
            else
            {
                if(!linear)
                {
                    getPathBySign(tempSign).lineTo(calcX(id),calcY(tempValue));
                }

                // Example with linear on, a 15 px margin and dx 10, for values [2, -1]. The 2
                // follows ZERO, so x = 15 − 10 = 5, clamped to 15. The -1 follows PLUS, so x = 25
                // − 5 = 20, the midpoint between the two points.
                float tempX = calcX(id) - calcSignOffset(linear,tempSign,sign);
                tempX = Math.max(marginLeftInPixels,tempX);
                float zeroY = calcY(0);

                getPathBySign(tempSign).lineTo(tempX,zeroY);
                getPathBySign(sign).moveTo(tempX,zeroY);
                createDifferentSignPath(sign,tempSign,id,value);
            }
        }
    }

    /**
     * Gives how far left of the new point the zero crossing sits: dx when leaving zero, half of dx
     * between opposite signs. It gives 0 in step mode or when the new sign is zero.
     */
    private float calcSignOffset(boolean linear,Sign tempSign,Sign sign)
    {
        if(linear&&!sign.equals(Sign.ZERO))
        {
            if(tempSign.equals(Sign.ZERO))
            {
                return dx;
            }
            else
            {
                return dx/2;
            }
        }
        return 0;
    }

    /**
     * A point that returns to zero is added to the path of the sign it left: negative after MINUS,
     * positive after PLUS.
     */
    private void createDifferentSignPath(Sign newSign , Sign lastSign , int id , float value)
    {
        if(newSign.equals(Sign.PLUS) && lastSign.equals(Sign.MINUS))
        {
            makePath(id, value, plotPathPositive);
        }
        else if(newSign.equals(Sign.MINUS) && lastSign.equals(Sign.PLUS))
        {
            makePath(id, value, plotPathNegative);
        }
        else if(newSign.equals(Sign.MINUS) || lastSign.equals(Sign.MINUS))
        {
            makePath(id, value, plotPathNegative);
        }
        else
        {
            makePath(id, value, plotPathPositive);
        }

    }


    private Path getPathBySign(Sign sign)
    {
       if(sign.equals(Sign.PLUS))
       {
           return plotPathPositive;
       }
       else if(sign.equals(Sign.MINUS))
       {
         return plotPathNegative;
       }
       else
       {
         return plotPathNeutral;
       }
    }


    private void moveAllPath(float x ,float y)
    {
        plotPathNeutral.moveTo(x,y);
        plotPathPositive.moveTo(x,y);
        plotPathNegative.moveTo(x,y);
    }

    /**
     * NaN fails both comparisons and counts as ZERO.
     */
    private Sign getSign(float number)
    {
        if(number > 0)
        {
            return Sign.PLUS;
        }
        else if( number < 0)
        {
            return Sign.MINUS;
        }
        else
        {
            return Sign.ZERO;
        }
    }


    private void makePath(int id, float value, Path plotPath) {
        float x = calcX(id);
        float y = calcY(value);
        plotPath.lineTo(x, y);
    }

    /**
     * Example: with a 15 px margin and dx 10, index 3 gives 45.
     */
    private float calcX(int id) {
        return marginLeftInPixels + (dx * id);
    }

    /**
     * Both branches give the zero line minus dy × value. With the zero line at 110 and dy 2, value
     * 5 gives 100 and -5 gives 120.
     */
    private float calcY(float value) {
        if (value >= 0) {
            return layoutZeroPointHeight - (dy * value);
        } else {
            return layoutZeroPointHeight + (dy * Math.abs(value));
        }
    }

    /**
     * Inverse of calcX, rounded to the nearest index. With a 15 px margin and dx 10, x 38 gives
     * round(2.3) = 2.
     */
    private int calcRealPosition(float x) {
        return Math.round((x - marginLeftInPixels) / dx);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutHeight = h;
        layoutWidth = w;
        calculateDimensions();
    }

    /**
     * Maps maxValue to the top margin and minValue to the bottom edge. Example: height 210, top
     * margin 10, range 100 to -50 gives dy = 200 / 150 ≈ 1.33 and a zero line at 143.3. dx is
     * computed in float, so with a single value the division by zero gives infinity rather than an
     * exception.
     */
    private void calculateDimensions() {
        marginLeftInPixels = UiUtils.getPixels(getContext(), PLOT_MARGIN_LEFT_DP);
        marginRightInPixels = UiUtils.getPixels(getContext(), PLOT_MARGIN_RIGHT_DP);
        marginTopInPixels = UiUtils.getPixels(getContext(), PLOT_MARGIN_TOP_DP);
        dy = (layoutHeight - marginTopInPixels) / ((float) maxValue + Math.abs(minValue));
        layoutZeroPointHeight = (dy * maxValue) + marginTopInPixels;
        dx = (layoutWidth - marginLeftInPixels - marginRightInPixels) / (values.size() - 1);
        if(multicolor)
        {
            prepareMultiColorPath();
        }
        else {
            fillPath();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The guide lines and legend are drawn before the clip, so they always span the full
        // width. Example: progress 50 on a 400 px canvas reveals 200 px.
        super.onDraw(canvas);
        drawVerticalLines(canvas);
        drawLegend(canvas);
        canvas.clipRect(0, 0, canvas.getWidth()*(progress/(float)100), canvas.getHeight());
        canvas.drawPath(plotPathNeutral, plotPathPaintNeutral);
        if(multicolor) {
            canvas.drawPath(plotPathPositive, plotPathPaintPositive);
            canvas.drawPath(plotPathNegative, plotPathPaintNegative);
        }
        // Multicolor fills close down to the zero line, so each area shades between the curve and
        // zero; the single-color fill closes to the canvas bottom.
        if (styleFilled)
        {
           if(multicolor)
           {
               endFillPath(canvas , positiveFillPath , plotPathPositive , layoutZeroPointHeight);
               canvas.drawPath(positiveFillPath , plotFillPaintPositive);
               endFillPath(canvas, negativeFillPath , plotPathNegative , layoutZeroPointHeight);
               canvas.drawPath(negativeFillPath , plotFillPaintNegative);
           }
           else
           {
               endFillPath(canvas, neutralFillPath, plotPathNeutral, canvas.getHeight());
               canvas.drawPath(neutralFillPath, plotFillPaint);
           }
        }
        // Index 0 is never highlighted, and the marker is drawn after the clip, so it hides
        // outside the revealed part.
        if (currentX != null && values.size() > currentX && currentX >0) {
            float x = calcX(currentX);
            float y = calcY(values.get(currentX));
            canvas.drawLine(x, 0, x, canvas.getHeight(), plotPathPaintNeutral);
            canvas.drawCircle(x, y, dotDp, dotPaint);
        }
    }

    /**
     * Reused fill paths, rewound and rebuilt on each filled draw.
     */
    private Path positiveFillPath = new Path();
    private Path negativeFillPath = new Path();
    private Path  neutralFillPath = new Path();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    invokeOnTap(true);
                    handleEvent(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Claims the gesture from the parent when horizontal travel, halved, beats
                    // vertical travel: a 20 px horizontal and 8 px vertical move gives 10 > 8.
                    if (Math.abs((event.getX() - lastX)) * 0.5f > Math.abs(event.getY() - lastY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    handleEvent(event);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hideValue();
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void handleEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        showValue(event);
    }

    private void hideValue() {
        invokeOnTap(false);
        currentX = null;
        invalidate();
    }

    private void showValue(MotionEvent event) {
        // Touches inside the margins are ignored, so the last highlighted index stays.
        if (event.getX() < marginLeftInPixels || event.getX() > getWidth() - marginRightInPixels) return;
        currentX = calcRealPosition(event.getX());
        invokeOnValueTap(currentX);
        invalidate();
        Log.i("plot", "currentX:" + currentX);
    }

    /**
     * Extends a copy of the plot path to the right margin and the left margin at the given height,
     * then closes it into an area.
     */
    private void endFillPath(Canvas canvas, Path fillPath, Path plotPath, float height) {
         fillPath.rewind();
        fillPath.addPath(plotPath);
        fillPath.lineTo(canvas.getWidth() - marginRightInPixels, height);
        fillPath.lineTo(marginLeftInPixels, height);
        fillPath.close();

    }

    private Paint createPaint(Paint.Style style, int color) {
        Paint newPaint = new Paint();
        newPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        newPaint.setStyle(style);
        newPaint.setColor(color);
        newPaint.setStrokeCap(Paint.Cap.ROUND);
        return newPaint;
    }

    private Paint createStrokePaint(int color) {
        Paint result = createPaint(Paint.Style.STROKE, color);
        result.setStrokeWidth(UiUtils.getPixels(getContext(), LINE_WIDTH));
        return result;
    }

    /**
     * A percentage, used as a fraction of the canvas width for the clip in onDraw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public boolean isLinear() {
        return linear;
    }

    /**
     * Only redraws; the paths keep their shape until the next calculateDimensions.
     */
    public void setLinear(boolean linear) {
        this.linear = linear;
        invalidate();
    }

    /**
     * Draws three horizontal guide lines: along the bottom row (minValue), at the top margin
     * (maxValue), and midway between them.
     */
    private void drawVerticalLines(Canvas canvas) {
        canvas.drawLine(0, layoutHeight - 1, layoutWidth, layoutHeight - 1, grayPaint);
        canvas.drawLine(0, (layoutHeight + marginTopInPixels) / 2, layoutWidth, (layoutHeight + marginTopInPixels) / 2, grayPaint);
        canvas.drawLine(0, marginTopInPixels, layoutWidth, marginTopInPixels, grayPaint);
    }

    /**
     * Each legend string sits just above its guide line, at x 0.
     */
    private void drawLegend(Canvas canvas) {
        canvas.drawText(top,  0, marginTopInPixels - UiUtils.getPixels(getContext(), 1), legendPaint);
        canvas.drawText(center, 0, (layoutHeight + marginTopInPixels) / 2 - UiUtils.getPixels(getContext(), 1), legendPaint);
        canvas.drawText(bottom, 0, layoutHeight - UiUtils.getPixels(getContext(), 1), legendPaint);
    }

    public void setOnValueTap(OnValueTap onValueTap) {
        this.onValueTap = onValueTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    private void invokeOnTap(boolean isTap) {
        if (onTap != null) onTap.onTap(isTap);
    }

    private void invokeOnValueTap(int position) {
        if (onValueTap != null) onValueTap.onValueTap(position);
    }

    /**
     * Receives true when a touch goes down and false when it ends or is cancelled.
     */
    public interface OnTap {
        void onTap(boolean isTap);
    }

    /**
     * Receives the index nearest the finger on each touch down or move that lands inside the
     * margins.
     */
    public interface OnValueTap {
        void onValueTap(int position);
    }

    /**
     * Sign of a value, used to choose among the positive, negative and neutral paths.
     */
    private enum Sign
    {
        PLUS,
        MINUS,
        ZERO
    }
}
