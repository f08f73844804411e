package com.melmeren.getresponse.utils.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half the space on every side of each item, so neighbouring items (in a list or a grid)
 * are the full space apart and the outer items keep half of it to the list's edges.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private final int space;

    public SpacesItemDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        // The odd pixel of an odd space goes to the right and bottom sides.
        int rest = space - half;
        outRect.set(half, half, rest, rest);
    }
}
