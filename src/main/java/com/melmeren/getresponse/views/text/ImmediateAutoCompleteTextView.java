/*
 * Auto-complete field whose threshold may be zero. The base class raises any value below 1 to 1,
 * so this class keeps its own threshold and uses it in enoughToFilter to decide when filtering
 * starts.
 */
package com.melmeren.getresponse.views.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class ImmediateAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Starts at 0 unless set, so an empty field already counts as long enough.
     */
    private int myThreshold;

    public ImmediateAutoCompleteTextView(Context context) {
        super(context);
    }

    public ImmediateAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImmediateAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        // With a threshold of 0, empty text passes (0 >= 0), so suggestions can appear before
        // anything is typed.
        return getText().length() >= myThreshold;
    }

    @Override
    public int getThreshold() {
        return myThreshold;
    }

    @Override
    public void setThreshold(int threshold) {
        // Negative values are raised to 0, so setThreshold(-3) stores 0.
        if (threshold < 0) {
            threshold = 0;
        }
        myThreshold = threshold;
    }

}
