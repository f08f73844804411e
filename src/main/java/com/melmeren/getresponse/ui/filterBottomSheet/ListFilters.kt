/*
 * Fixed sets of filter options, with one list for each kind of item list. The same FilterItem
 * value is reused across lists: for example, published appears in landing pages, webforms and
 * workflows, and drafts appears in workflows and messages.
 */
package com.melmeren.getresponse.ui.filterBottomSheet

object ListFilters {
    val autofunnelType = listOf(
            FilterItem.fullSalesFunnel,
            FilterItem.quickSalesFunnel,
            FilterItem.webinarFreeFunnel,
            FilterItem.webinarPaidFunnel,
            FilterItem.leadFunnel,
            FilterItem.leadMagnetFunnel
    )

    val autofunnelStatus = listOf(
            FilterItem.enabled,
            FilterItem.disabled
    )

    val autoresponder = listOf(
            FilterItem.on,
            FilterItem.off
    )

    val landingPage = listOf(
            FilterItem.published,
            FilterItem.unPublished
    )

    /**
     * Holds the same entries as landingPage but is kept as its own list.
     */
    val webform = listOf(
            FilterItem.published,
            FilterItem.unPublished
    )

    val webinar = listOf(
            FilterItem.upcoming,
            FilterItem.finished
    )

    val workflow = listOf(
            FilterItem.published,
            FilterItem.drafts
    )

    val newsletter = listOf(
            FilterItem.sent,
            FilterItem.sending,
            FilterItem.scheduled
    )

    val rssNewsletter = listOf(
            FilterItem.enabled,
            FilterItem.disabled
    )

    val messages = listOf(
        FilterItem.allSent,
        FilterItem.autoresponders,
        FilterItem.drafts
    )

    /**
     * Holds the newsletter options in the same order, with drafts added last.
     */
    val newsletters_and_drafts = listOf(
        FilterItem.sent,
        FilterItem.sending,
        FilterItem.scheduled,
        FilterItem.drafts
    )

    val splitTestType = listOf(
        FilterItem.splitTestTypeSubject,
        FilterItem.splitTestDeliveryTime,
        FilterItem.splitTestFromField,
        FilterItem.splitTestContent
    )

    /**
     * Needs an explicit type because emptyList has nothing to infer the element type from, and
     * campaigns offer no filter options.
     */
    val campaigns: List<FilterItem> = emptyList()
}
