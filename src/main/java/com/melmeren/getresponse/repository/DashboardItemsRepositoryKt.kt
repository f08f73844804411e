/*
 * Flips one id in a pin list, removing it if present and appending it otherwise, then saves the
 * list and reports which happened.
 */
@file:JvmName("DashboardItemsRepositoryKt")

package com.melmeren.getresponse.repository

import android.content.Context
import com.melmeren.getresponse.utils.PersistUtils

internal fun ArrayList<String>.toggleItem(context: Context, item: String): DashboardItemsRepository.ToggleState {
    return if (this.contains(item)) {
        // This removes only the first equal id; the add branch never inserts a duplicate.
        remove(item)
        PersistUtils.save(context, this)
        DashboardItemsRepository.ToggleState.REMOVED
    } else {
        add(item)
        PersistUtils.save(context, this)
        DashboardItemsRepository.ToggleState.ADDED
    }
}
