// Stand-in for the getbase FloatingActionButton (the fork the app was built with): a round, raised
// button of the theme's accent colour showing its icon in the middle; written from the app's callers.
package com.getbase.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    private final int size;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = (int) (56 * density);
        TypedArray accent = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accent.getColor(0, 0xFF2196F3));
        accent.recycle();
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), circle, null));
        setScaleType(ScaleType.CENTER);
        setElevation(6 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }
}
