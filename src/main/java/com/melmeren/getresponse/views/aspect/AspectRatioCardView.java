/*
 * Card view whose measured height follows its width at a 3:2 height-to-width ratio whenever the
 * parent offers enough room.
 */
package com.melmeren.getresponse.views.aspect;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class AspectRatioCardView extends CardView {
    public AspectRatioCardView(Context context) {
        super(context);
    }

    public AspectRatioCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math multiplies first, so a width of 301 gives 13545 / 30 = 451; if the offered
        // height is below that, such as 0, the original height spec is kept.
        int height = realWidth * 45 / 30;
        if (MeasureSpec.getSize(heightMeasureSpec) >= height) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
