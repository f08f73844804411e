/*
 * Wraps an integer engagement score as a filter item labelled by the string resource that
 * engagementTextRes picks for it.
 */
package com.melmeren.getresponse.models.filters

import android.content.Context

import com.melmeren.getresponse.extensions.engagementTextRes

data class EngagementScoreValue(val value: Int) : Filter.Item {

    override fun toString(context: Context): String {
        return context.getString(value.engagementTextRes())
    }
}
