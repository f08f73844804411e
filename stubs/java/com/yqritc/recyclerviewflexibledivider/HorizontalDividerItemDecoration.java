// Stand-in for FlexibleDivider (com.yqritc.recyclerviewflexibledivider): draws a coloured divider
// of a given thickness below each row of a vertical list, inset by a margin at both ends, except
// where the VisibilityProvider hides it. Written from the app's callers.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int margin;
    private final VisibilityProvider visibilityProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        margin = builder.margin;
        visibilityProvider = builder.visibilityProvider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hidden(parent.getChildAdapterPosition(view), parent) ? 0 : size);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This stub draws a divider under every visible row that the provider does not hide,
        // including the last row. The library leaves out the divider after the last item unless
        // the builder's showLastDivider() is set.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hidden(parent.getChildAdapterPosition(child), parent)) {
                continue;
            }
            float top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + child.getTranslationY();
            canvas.drawRect(child.getLeft() + margin + child.getTranslationX(), top,
                    child.getRight() - margin + child.getTranslationX(), top + size, paint);
        }
    }

    private boolean hidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION || (visibilityProvider != null && visibilityProvider.shouldHideDivider(position, parent));
    }

    public static class Builder {
        private final Context context;
        private int color = Color.LTGRAY;
        private int size = 1;
        private int margin;
        private VisibilityProvider visibilityProvider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorRes) {
            return color(ContextCompat.getColor(context, colorRes));
        }

        /** The divider's thickness, from a dimension resource. */
        public Builder sizeResId(int sizeRes) {
            size = context.getResources().getDimensionPixelSize(sizeRes);
            return this;
        }

        /** The inset at both ends of the divider, from a dimension resource. */
        public Builder marginResId(int marginRes) {
            margin = context.getResources().getDimensionPixelSize(marginRes);
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
