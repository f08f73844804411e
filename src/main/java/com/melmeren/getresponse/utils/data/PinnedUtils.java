/*
 * Returns the pinned-items label, which is a no-items message for zero and otherwise a count
 * string formatted with the number.
 */
package com.melmeren.getresponse.utils.data;

import android.content.Context;

import com.melmeren.getresponse.R;

public class PinnedUtils {
    public static String getPinnedItemsText(Context context, int count) {
        return count == 0 ? context.getString(R.string.no_pinned_items_at_the_moment) : context.getString(R.string.numer_of_items, (Integer) count);
    }
}
