/*
 * Maps each import status to a label string resource and a color resource: finished is green,
 * rejected, canceled and mismatched criteria are red, and the rest are orange. getItemColor turns
 * that color resource into a color int.
 */
package com.melmeren.getresponse.extensions

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.imports.ImportStatistics
import com.melmeren.getresponse.api.rest.models.imports.ImportStatus

val ImportStatus.translationKey: Int
    get() {
        return when (this) {
            ImportStatus.UPLOADED -> R.string.uploaded
            ImportStatus.REVIEW -> R.string.review
            ImportStatus.APPROVED -> R.string.approved
            ImportStatus.REJECTED -> R.string.rejected
            ImportStatus.FINISHED -> R.string.finished
            ImportStatus.MISMATCHED_CRITERIA -> R.string.mismatched_criteria
            ImportStatus.CANCELED -> R.string.canceled
            ImportStatus.TO_REVIEW -> R.string.to_review
        }
    }

val ImportStatus.itemColor: Int
    get() {
        return when (this) {
            ImportStatus.FINISHED -> R.color.green
            ImportStatus.REJECTED, ImportStatus.CANCELED, ImportStatus.MISMATCHED_CRITERIA -> R.color.red
            ImportStatus.UPLOADED,
            ImportStatus.REVIEW,
            ImportStatus.APPROVED,
            ImportStatus.TO_REVIEW -> R.color.stats_orange
        }
    }

fun ImportStatus.getItemColor(context: Context): Int {
    // Passes a null theme, so the color is resolved without theme attributes.
    return ResourcesCompat.getColor(context.resources, itemColor, null)
}

/**
 * For example, 3 updated plus 7 added to list gives 10.
 */
val ImportStatistics.processedCorrectly: Int get() = updated + addedToList
