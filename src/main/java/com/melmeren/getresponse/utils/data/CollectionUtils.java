/*
 * Gives the list maximum rounded up by roundMax, so 47 becomes 50, or defaultValue for an empty
 * list or a zero result.
 */
package com.melmeren.getresponse.utils.data;

import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    public static int getMaxValue(List<Integer> data, int defaultValue) {

        int maxValue = 0;
        if (data.size() > 0) {
            maxValue = NumbersUtils.roundMax(Collections.max(data));
        }

        return maxValue != 0 ? maxValue : defaultValue;
    }
}
