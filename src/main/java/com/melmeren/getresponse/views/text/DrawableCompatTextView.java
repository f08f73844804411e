/*
 * Reads up to four compound drawables (left, top, right, bottom) from this view's XML attributes
 * and sets them on the text view at their intrinsic sizes. On API 21 and later each drawable is
 * read straight from the styled attributes. On older versions each attribute is read as a resource
 * id and loaded through AppCompatResources, which handles vector drawables on those platforms.
 */
package com.melmeren.getresponse.views.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmeren.getresponse.R;

public class DrawableCompatTextView extends AppCompatTextView {

    /**
     * Without an AttributeSet there is nothing to read, so no drawables are applied here.
     */
    public DrawableCompatTextView(Context context) {
        super(context);
    }

    public DrawableCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttrs(context, attrs);
    }

    public DrawableCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    /**
     * Does nothing when attrs is null. Otherwise it replaces all four compound drawables at once:
     * a side with no attribute is set to null, which clears any drawable already set on that side.
     */
    void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableCompatTextView);

            Drawable left = null, top = null, right = null, bottom = null;

            // styleable indices: 0 = bottom, 1 = left, 2 = right, 3 = top
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                left = typedArray.getDrawable(1);
                right = typedArray.getDrawable(2);
                bottom = typedArray.getDrawable(0);
                top = typedArray.getDrawable(3);
            } else {
                // -1 is the default that marks a missing attribute, so only sides that were
                // actually given an id are loaded.
                int leftId = typedArray.getResourceId(1, -1);
                int rightId = typedArray.getResourceId(2, -1);
                int bottomId = typedArray.getResourceId(0, -1);
                int topId = typedArray.getResourceId(3, -1);

                if (leftId != -1) {
                    left = AppCompatResources.getDrawable(context, leftId);
                }

                if (rightId != -1) {
                    right = AppCompatResources.getDrawable(context, rightId);
                }

                if (bottomId != -1) {
                    bottom = AppCompatResources.getDrawable(context, bottomId);
                }

                if (topId != -1) {
                    top = AppCompatResources.getDrawable(context, topId);
                }
            }

            setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

            // The TypedArray is recycled only after every value has been read; it must not be used
            // after this call.
            typedArray.recycle();
        }
    }
}
