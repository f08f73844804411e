/*
 * A thin bar view whose filled width is progress/max of the view width, read once from the
 * android:max and android:progress attributes. The fraction is fixed in the constructor.
 * onSizeChanged sizes the rectangle shape from it, and onDraw paints that shape in the app's blue
 * colour.
 */
package com.melmeren.getresponse.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;

public class SlimProgressBar extends View {

    private static final int DEFAULT_MAX = 5;
    private RectShape rectShape;
    private Paint paint;

    private static final int[] attributes = new int[]{android.R.attr.max, android.R.attr.progress};
    private float progress;

    public SlimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectShape = new RectShape();
        paint = new Paint();

        Context appContext = context.getApplicationContext();

        TypedArray ta= appContext.obtainStyledAttributes(attrs, attributes);
        // Indexes follow the attributes array: 0 is max and 1 is progress.
        int progress= ta.getInteger(1,0);
        int max= ta.getInteger(0,DEFAULT_MAX);

        // The float division keeps the fraction, e.g. progress 2 with the default max 5 gives 0.4.
        this.progress = (float)progress / (float)max;
        ta.recycle();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(appContext, R.color.blue));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is left-aligned at full height, e.g. a fraction of 0.4 on a 500px-wide view
        // gives a 200px bar.
        rectShape.resize(progress*w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectShape.draw(canvas, paint);
    }
}
