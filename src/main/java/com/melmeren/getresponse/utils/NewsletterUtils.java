/*
 * Picks the newsletter with the latest send time. Entries without a send time rank below any dated
 * one.
 */
package com.melmeren.getresponse.utils;

import com.melmeren.getresponse.api.rest.models.Newsletter;

import java.util.Collections;
import java.util.List;

public class NewsletterUtils {
    public static Newsletter getLastDelivered(List<Newsletter> collection) {
        // An empty list returns null instead of letting Collections.max throw
        // NoSuchElementException.
        if (collection.size() == 0) return null;

        Newsletter newsletter = Collections.max(collection, (left, right) -> {
            // An undated newsletter wins only when every entry lacks getSendOn.
            if (left.getSendOn() == null && right.getSendOn() == null) {
                return 0;
            }
            if (left.getSendOn() == null) {
                return -1;
            }
            if (right.getSendOn() == null) {
                return 1;
            }
            return left.getSendOn().compareTo(right.getSendOn());
        });
        return newsletter;
    }
}
