// Stand-in for FlexibleDivider (com.yqritc.recyclerviewflexibledivider): the base of the divider
// decorations, with the VisibilityProvider that hides dividers per row. Written from the app's
// callers.
package com.yqritc.recyclerviewflexibledivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        /** True hides the divider after the row at position. */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }
}
