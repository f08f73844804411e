package com.melmeren.getresponse.utils.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds empty space below the last item of a list, so a floating button does not cover it.
 */
public class BottomPaddingDecoration extends RecyclerView.ItemDecoration
{
    private final int bottomPadding;

    public BottomPaddingDecoration(int bottomPaddingPx) {
        this.bottomPadding = bottomPaddingPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1) {
            outRect.bottom = bottomPadding;
        } else {
            outRect.bottom = 0;
        }
    }
}
