/*
 * Pairs a current position with a total and prints them as current/total.
 */
package com.melmeren.getresponse.models.lists

data class Counter(val currentItem: Int, val totalItems: Int) {

    val isEmpty: Boolean
        get() = currentItem < 1 && totalItems < 1

    override fun toString(): String {
        // For example, Counter(5, 3) prints "3/3".
        if (currentItem > totalItems) {
            return "$totalItems/$totalItems"
        }
        return "$currentItem/$totalItems"
    }
}
