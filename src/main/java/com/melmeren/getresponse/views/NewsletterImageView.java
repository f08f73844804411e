/*
 * An image view that, when resizing is on and it holds a bitmap, scales the bitmap to the view's
 * inner width through an image matrix. The aspect ratio is kept and the image is anchored
 * top-left. resize runs after a new bitmap, a size change and every measure pass. When the
 * drawable is not a bitmap, or resizing is off, it puts back the scale type captured at
 * construction. setResizeEnabled takes effect at the next of those events.
 */
package com.melmeren.getresponse.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NewsletterImageView extends AppCompatImageView {

    private ScaleType oldScaleType;
    private boolean resizeEnabled = true;

    public NewsletterImageView(Context context) {
        super(context);
        init();
    }

    public NewsletterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsletterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Read after the super constructor, so it includes any scaleType set in XML.
        oldScaleType = getScaleType();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resize();
    }

    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    public void setResizeEnabled(boolean resizeEnabled) {
        this.resizeEnabled = resizeEnabled;
    }

    protected void resize() {
        if(resizeEnabled && getDrawable() != null &&
                getDrawable() instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable)getDrawable()).getBitmap();
            // MATRIX scale type is needed for the matrix set below to be used.
            setScaleType(ScaleType.MATRIX);

            float parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

            // With an inner width of 1000 and a 500x300 bitmap, scale is 2 and the target rect is
            // 1000x600.
            float scale = parentWidth / bm.getWidth();

            Matrix matrix = new Matrix();
            RectF src = new RectF(0,0, bm.getWidth(), bm.getHeight());
            RectF dst = new RectF(0, 0, parentWidth, bm.getHeight()*scale);
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            setImageMatrix(matrix);
        } else {
            setScaleType(oldScaleType);
        }
    }
}
