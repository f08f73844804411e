package com.melmeren.getresponse.views.fab;

import android.view.View;
import android.view.ViewGroup;

/**
 * A floating button or menu that lists can slide off the bottom of the screen while scrolling down
 * and bring back.
 */
public interface BetterFloatingItem {

    void show(boolean animate);

    void hide(boolean animate);

    /**
     * Moves the view below the bottom edge (hidden) or back to its place.
     */
    static void slide(View view, boolean hidden, boolean animate) {
        int margin = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin : 0;
        float translation = hidden ? view.getHeight() + margin : 0;
        view.animate().cancel();
        if (animate) {
            view.animate().translationY(translation).setDuration(200);
        } else {
            view.setTranslationY(translation);
        }
    }
}
