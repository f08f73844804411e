/*
 * Chooses the icon, the label resource and the lead or sales category for an Autofunnel from its
 * type string; several types share an icon, such as webinar_free and webinar_paid.
 */
package com.melmeren.getresponse.extensions

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel

/**
 * Unmatched types return 0 rather than null, so callers get no usable resource for them.
 */
fun Autofunnel.icon() = when (this.type) {
    "lead" -> R.drawable.ic_lead_funnel
    "sales" -> R.drawable.ic_sales_funnel
    "webinar_free" -> R.drawable.ic_webinar_funnel
    "webinar_paid" -> R.drawable.ic_webinar_funnel
    "lead_magnet" -> R.drawable.ic_lead_funnel
    "sales_quick" -> R.drawable.ic_sales_funnel
    else -> 0
}

fun Autofunnel.text() = when (this.type) {
    "lead" -> R.string.lead
    "sales" -> R.string.full_sales
    "webinar_free" -> R.string.webinar_free_funnel
    "webinar_paid" -> R.string.webinar_paid_funnel
    "lead_magnet" -> R.string.lead_magnet
    "sales_quick" -> R.string.quick_sales
    else -> 0
}

val Autofunnel.isLead: Boolean
    get() = type == "lead"

/**
 * sales_quick also counts as sales, matching its shared sales icon.
 */
val Autofunnel.isSales: Boolean
    get() = type == "sales" || type == "sales_quick"
