/*
 * Defines the selectable filter options as a parcelable data class that pairs a label string
 * resource with an analytics event name. Because it is a data class, two instances are equal when
 * both fields match. So an item that has been parcelled or serialized and then restored still
 * equals the predefined constant, and the sheet relies on this when it checks whether an option is
 * among the current selections. The companion holds the fixed set of options.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

import com.melmeren.getresponse.R

import kotlinx.android.parcel.Parcelize

@Parcelize
data class FilterItem(override val nameResId: Int,
                      val analyticsEventName: String) : FilterElement {

    /**
     * Each constant is one shared instance, but equality goes by value, so callers may compare
     * copies against these.
     */
    companion object {
        val upcoming = FilterItem(R.string.upcoming, "typeUpcoming")
        val finished = FilterItem(R.string.finished, "typeFinished")
        val on = FilterItem(R.string.on, "typeOn")
        val off = FilterItem(R.string.off, "typeOff")
        val published = FilterItem(R.string.published, "typePublished")
        val unPublished = FilterItem(R.string.unpublished, "typeUnpublished")
        val drafts = FilterItem(R.string.drafts, "typeDrafts")
        val fullSalesFunnel = FilterItem(R.string.full_sales, "typeFullSales")
        val quickSalesFunnel = FilterItem(R.string.quick_sales, "typeQuickSales")
        val webinarFreeFunnel = FilterItem(R.string.webinar_free_funnel, "typeWebinarFree")
        val webinarPaidFunnel = FilterItem(R.string.webinar_paid_funnel, "typeWebinarPaid")
        /**
         * These two share an analytics name but have different label resources, so they stay
         * distinct, unequal filters.
         */
        val leadFunnel = FilterItem(R.string.lead, "typeListBuilding")
        val leadMagnetFunnel = FilterItem(R.string.lead_magnet, "typeListBuilding")
        val enabled = FilterItem(R.string.enabled, "typeEnabled")
        val disabled = FilterItem(R.string.disabled, "typeDisabled")
        val sent = FilterItem(R.string.delivered, "typeDisabled")
        val sending = FilterItem(R.string.in_progress, "typeSending")
        val scheduled = FilterItem(R.string.scheduled, "typeScheduled")
        val splitTestTypeSubject =
            FilterItem(R.string.subject_line, "typeSplitTestTypeSubject")
        val splitTestDeliveryTime =
            FilterItem(R.string.delivery_time, "typeSplitTestDeliveryTime")
        val splitTestFromField = FilterItem(R.string.from_field, "typeSplitTestFromField")
        val splitTestContent = FilterItem(R.string.content, "typeSplitTestContent")
        val allSent = FilterItem(R.string.sent_messages, "typeSentMessages")
        val autoresponders = FilterItem(R.string.autoresponders, "typeAutoresponders")
    }
}
