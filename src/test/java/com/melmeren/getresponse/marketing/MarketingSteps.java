package com.melmeren.getresponse.marketing;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps the marketing tests share. */
final class MarketingSteps {

    private MarketingSteps() {
    }

    /** Scrolls the drawer menu to its end, where the growth tools, other apps and blog entries sit. */
    static void scrollMenuDown(MainActivity_ main) {
        RecyclerView menu = main.findViewById(R.id.navigation_drawer);
        menu.setVisibility(View.VISIBLE);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        // The new layout is drawn on the next frame, which the paused main looper runs once its clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
