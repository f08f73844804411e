/*
 * Maps an AutoFunnelStat's name to a string resource and to a display value; unknown names give a
 * null resource.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.autofunnel.AutoFunnelStat

fun AutoFunnelStat.text(): Int? {
    return when (this.name) {
        "successRatio" -> R.string.success_ratio
        "listGrowth" -> R.string.autofunnel_list_growth
        "uniqueVisitors" -> R.string.unique_visitors
        "newContacts" -> R.string.new_contacts
        "customers" -> R.string.customers
        "totalPageViews" -> R.string.total_page_views
        else -> null
    }
}

/**
 * Only successRatio gets a percent sign, so a value of 12 shows as 12%; every other name returns
 * value unchanged.
 */
fun AutoFunnelStat.valueWithSuffix(): String {
    return when (this.name) {
        "successRatio" -> "$value%"
        else -> value
    }
}
