/*
 * A square view that draws a ring chart. A full secondary-colour disc comes first, then a primary
 * sector from twelve o'clock sweeping value/maxValue of a turn, then a cleared inner disc, so only
 * a ring is left. Inside the ring it draws an optional bitmap and the percentage in a big font
 * with a smaller "%". Below that come a multi-line description and, near the bottom, the value in
 * brackets. onMeasure forces a square, and initSize derives both rects and all three font sizes
 * from the width. Because of this, every measure overwrites fonts given in XML or through setters.
 * Setters change state and invalidate.
 */
package com.melmeren.getresponse.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.utils.UiUtils;

import java.util.Locale;

public class StatCircleView extends View{

    /**
     * Gap in dp between the percentage and the description, passed to UiUtils.getPixels.
     */
    protected static int TEXT_TOP_MARGIN_DP = 4;

    private static final int DEFAULT_MEDIUM_FONT_SIZE = 64;
    private static final int DEFAULT_SMALL_FONT_SIZE = 32;

    /**
     * clearPaint uses CLEAR mode to erase the centre of the ring.
     */
    protected Paint primaryPaint, secondaryPaint, descPaint, clearPaint;

    protected RectF mainRect, internalRect;

    protected Rect textBounds;

    protected BitmapDrawable drawable;

    /**
     * Start values only; initSize replaces both at each measure.
     */
    protected int mediumFont = DEFAULT_MEDIUM_FONT_SIZE, smallFont = DEFAULT_SMALL_FONT_SIZE;
    protected boolean showValue = true;
    protected float value = 0, maxValue = 100;
    private boolean lowerCaseDescription = false;
    /**
     * Percentage font size, set only by initSize as a quarter of the width.
     */
    protected int bigFont;
    protected String text;

    public StatCircleView(Context context) {
        super(context);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainRect = new RectF();
        internalRect = new RectF();
        textBounds = new Rect();

        init();
    }

    public StatCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainRect = new RectF();
        internalRect = new RectF();
        textBounds = new Rect();
        init();

        // Only this constructor reads the StatCircleView attributes; the three-argument one keeps
        // the init defaults.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.StatCircleView,
                0, 0
        );

        try {
            showValue = a.getBoolean(R.styleable.StatCircleView_showValue, true);
            lowerCaseDescription = a.getBoolean(R.styleable.StatCircleView_descriptionLowerCase, false);
            primaryPaint.setColor(a.getColor(R.styleable.StatCircleView_primaryColor, ContextCompat.getColor(getContext(), android.R.color.black)));
            secondaryPaint.setColor(a.getColor(R.styleable.StatCircleView_secondaryColor, ContextCompat.getColor(getContext(), android.R.color.darker_gray)));
            descPaint.setColor(a.getColor(R.styleable.StatCircleView_descColor, ContextCompat.getColor(getContext(), R.color.dark_gray)));
            // The drawable attribute must be a bitmap drawable for this cast.
            drawable = (BitmapDrawable) a.getDrawable(R.styleable.StatCircleView_drawable);
            smallFont = a.getDimensionPixelSize(R.styleable.StatCircleView_smallFont, 32);
            mediumFont = a.getDimensionPixelSize(R.styleable.StatCircleView_mediumFont, DEFAULT_MEDIUM_FONT_SIZE);
            setText(a.getString(R.styleable.StatCircleView_text));
        } finally {
            a.recycle();
        }
    }

    public StatCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainRect = new RectF();
        internalRect = new RectF();
        textBounds = new Rect();
        init();
    }

    protected void init() {
        // Drawing into the view's own layer lets the CLEAR paint erase to transparency, so what
        // lies behind the view shows through the ring's centre.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        primaryPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
        secondaryPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.darker_gray));
        descPaint.setColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
    }

    private void initSize() {
        mainRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int width = getMeasuredWidth();
        // For example, width 370 gives delta 10, so the ring is 10px thick, with bigFont 92,
        // mediumFont 52 and smallFont 37.
        int delta = width / 37;

        bigFont = width/4;
        mediumFont = width/7;
        smallFont = width/10;

        internalRect.set(delta, delta, getMeasuredWidth() - delta, getMeasuredHeight() - delta);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCircle(canvas);
        drawBitmap(canvas);
        float percentTextHeight = drawPercent(canvas);
        drawValue(canvas);
        drawText(canvas, percentTextHeight);
    }

    private float drawPercent(Canvas canvas) {
        String s = getPercent();

        primaryPaint.setTextSize(bigFont);
        // Measuring the fixed sample "1," keeps the baseline in place as the digits change.
        primaryPaint.getTextBounds("1,", 0, 2, textBounds);
        // The baseline sits a quarter of the height down plus the sample's height.
        int bigY = getMeasuredHeight()/4 + textBounds.height();
        int percentTextHeight = textBounds.height();

        float firstWidth = primaryPaint.measureText(s);
        // The number is centred, and the "%" is drawn right after it at the medium size with its
        // own baseline.
        canvas.drawText(s, getWidth()/2 - firstWidth/2, bigY, primaryPaint);

        primaryPaint.setTextSize(mediumFont);
        primaryPaint.getTextBounds("%", 0, 1, textBounds);

        int mediumY = (int) (getMeasuredHeight()/4 + textBounds.height()*1.5f);

        canvas.drawText("%", getWidth()/2 + firstWidth/2, mediumY, primaryPaint);
        // The big-font height is returned so drawText can place the description below the
        // percentage.
        return percentTextHeight;
    }

    private void drawText(Canvas canvas, float percentTextHeight) {
        if(text != null) {
            String t = lowerCaseDescription?text.toLowerCase():text;
            primaryPaint.setTextSize(mediumFont);
            primaryPaint.getTextBounds("1,", 0, 2, textBounds);
            int padding = UiUtils.getPixels(getContext(), TEXT_TOP_MARGIN_DP);
            // Starting y is the percentage baseline plus one medium-font line height plus the
            // padding.
            int y = (int) (getMeasuredHeight() / 4 + textBounds.height() + percentTextHeight + padding);

            String[] split = t.split("\n");

            for (String ts : split) {
                // Shrink the text until a line fits in 80% of the view width.
                if (canvas.getWidth() > 0) {
                    // Each pass measures and then lowers the size by 1, so every line ends 1px
                    // below the last size it measured at. The smaller size carries into the next
                    // line, because the paint is not reset.
                    do {
                        primaryPaint.getTextBounds(ts, 0, ts.length(), textBounds);
                        primaryPaint.setTextSize(primaryPaint.getTextSize() - 1);
                    } while (textBounds.width() > getMeasuredWidth() * 0.8f);
                }
                // Centred using the width from the last measurement.
                canvas.drawText(ts, (getWidth() / 2) - (textBounds.width() / 2), y, primaryPaint);
                // The next line moves down by the font height, descent minus ascent.
                y = (int) (y + (primaryPaint.descent() - primaryPaint.ascent()));
            }
        }
    }

    private void drawValue(Canvas canvas) {
        if(showValue) {
            descPaint.setTextSize(smallFont);
            // The baseline sits at five sixths of the height, e.g. 370 - 61 = 309.
            int y = getMeasuredHeight() - (getMeasuredHeight() / 6);
            // The value is truncated, e.g. 42.7 shows as "( 42 )".
            String valueString = "( " + (int) value + " )";
            float smallWidth = descPaint.measureText(valueString);
            canvas.drawText(valueString, getWidth()/2 - smallWidth/2, y, descPaint);
        }
    }

    private void drawBitmap(Canvas canvas) {
        if(drawable != null) {
            // The bitmap is centred horizontally with its top at one ninth of the height.
            canvas.drawBitmap(drawable.getBitmap(), getMeasuredWidth()/2 - drawable.getBitmap().getWidth()/2, getMeasuredHeight()/9, primaryPaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawArc(mainRect, 0, 360, true, secondaryPaint);
        // The sector starts at -90 (the top) and runs clockwise, e.g. 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mainRect, -90, 360 * value / maxValue, true, primaryPaint);
        // Clearing after both arcs removes their inner parts and leaves the ring. Text and value
        // are drawn after this, so they stay visible.
        canvas.drawArc(internalRect, 0, 360, true, clearPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same value is passed for both dimensions so the view is square, which the circle
        // geometry relies on.
        int side = UiUtils.measureSquare(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(side, side);
        initSize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initSize();
    }

    public void setDrawable(int drawableResource) {
        // The resource must be a bitmap drawable for this cast.
        drawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(), drawableResource);
        invalidate();
    }

    public void setPrimaryColor(int primaryColor) {
        primaryPaint.setColor(primaryColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        secondaryPaint.setColor(secondColor);
        invalidate();
    }

    public void setValue(float value, float maxValue) {
        setValue(value);
        setMaxValue(maxValue);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    protected String getPercent() {
        String s;
        // A maxValue of 0 short-cuts to "0", which avoids the division below.
        if(maxValue == 0 || value == 0) {
            s = "0";
        } else {
            // For example, 1 of 3 gives "33.3", and 50 of 200 gives "25.0", which then becomes
            // "25".
            float vn = (value/maxValue)*100;
            s = String.format(Locale.getDefault(), "%.1f", vn);
            // Drops a trailing ".0" or ",0" so 12.0 shows "12" while 12.5 stays "12.5".
            s = s.replaceAll("[.,]0$","");
        }
        return s;
    }

    public void setMediumFont(int fontSize) {
        this.mediumFont = fontSize;
        invalidate();
    }

    public void setSmallFont(int fontSize) {
        this.smallFont = fontSize;
        invalidate();
    }

    public void setText(String text) {
        // A null text skips the description entirely.
        this.text = text;
        invalidate();
    }

    public boolean isShowValue() {
        return showValue;
    }

    public void setShowValue(boolean showValue) {
        this.showValue = showValue;
        invalidate();
    }

    public void setDescColor(int descColor) {
        descPaint.setColor(descColor);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        primaryPaint.setTypeface(typeface);
        descPaint.setTypeface(typeface);
        invalidate();
    }

}
