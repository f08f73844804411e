/*
 * Removable chip: a label plus a close control that, once added to a parent through attachToView,
 * removes itself from that parent on close before running the caller's listener. Setters return
 * the chip so calls can be chained. The label and close fields are bound by the ChipView_ subclass
 * after inflation, so the setters and onCloseClick work only after that binding.
 */
package com.melmeren.getresponse.views.chips;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

public class ChipView extends FrameLayout {

    TextView chipsNameView;

    View closeView;

    private ViewGroup parentView;

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipView setText(String text) {
        chipsNameView.setText(text);
        return this;
    }

    public ChipView setText(@StringRes int text) {
        chipsNameView.setText(text);
        return this;
    }

    public ChipView onCloseClick(OnClickListener listener) {
        // The chip leaves parentView first; a chip never passed to attachToView skips removal and
        // only calls the listener, which receives closeView rather than the chip.
        closeView.setOnClickListener(v -> {
            if (parentView != null) {
                parentView.removeView(ChipView.this);
            }
            listener.onClick(closeView);
        });
        return this;
    }

    public ChipView onChipClick(OnClickListener listener) {
        this.setOnClickListener(listener);
        return this;
    }

    public ChipView attachToView(ViewGroup root) {
        // Using the current child count as the index appends the chip after the existing children.
        return attachToView(root, root.getChildCount());
    }

    public ChipView attachToView(ViewGroup root, int index) {
        parentView = root;
        root.addView(this, index);
        return this;
    }

    public ChipView setBackgroundColor(String color) {
        if (color == null) return this;
        // A null or unparsable color string leaves the background as it was, because the parse
        // exception is swallowed.
        try {
            this.setBackgroundColor(Color.parseColor(color));
        } catch (Exception ignore) {
        }
        return this;
    }

}
