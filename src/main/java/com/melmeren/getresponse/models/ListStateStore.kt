/*
 * Defines each list screen's sort and filter setup: the sort applied by default, the sort options
 * offered and the filter entries shown. Filter lists hold FilterTitle headers and FilterItem
 * entries together, each header followed by its items in display order. The property
 * filterItemsWithoutTitles keeps only the items. Entries built with listOf() offer no filters.
 */
package com.melmeren.getresponse.models

import com.melmeren.getresponse.ui.filterBottomSheet.FilterElement
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.filterBottomSheet.FilterTitle
import com.melmeren.getresponse.ui.filterBottomSheet.ListFilters
import com.melmeren.getresponse.ui.sortBottomSheet.ListSortItems
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem

enum class ListStateStore(val defaultSortOrder: SortItem,
                          val selectableSortOrders: List<SortItem>,
                          val selectableFilters: List<FilterElement>) {
    IMPORTS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.imports, listOf()),
    CAMPAIGN_SELECT(SortItem.SORT_NAME_A_Z, ListSortItems.campaignSelect, listOf()),
    /**
     * Each CAMPAIGN_SELECT_ variant adds a count-based sort group to the shared campaignSelect
     * sorts, and most default to the matching descending count, e.g. CONTACTS uses
     * contactsCampaign and NUMBER_OF_CONTACTS_DESC.
     */
    CAMPAIGN_SELECT_CONTACTS(SortItem.NUMBER_OF_CONTACTS_DESC, ListSortItems.campaignSelect + ListSortItems.contactsCampaign, listOf()),
    CAMPAIGN_SELECT_LANDING_PAGES(SortItem.NUMBER_OF_LANDING_PAGES_DESC, ListSortItems.campaignSelect + ListSortItems.landingPagesCampaign, listOf()),
    CAMPAIGN_SELECT_FORMS(SortItem.NUMBER_OF_FORMS_DESC, ListSortItems.campaignSelect + ListSortItems.webformsCampaign, listOf()),
    CAMPAIGN_SELECT_AUTORESPONDERS(SortItem.NUMBER_OF_AUTORESPONDERS_DESC, ListSortItems.campaignSelect + ListSortItems.autorespondersCampaign, listOf()),
    CAMPAIGN_SELECT_NEWSLETTERS(SortItem.NUMBER_OF_NEWSLETTERS_DESC, ListSortItems.campaignSelect + ListSortItems.newslettersCampaign, listOf()),
    CAMPAIGN_SELECT_MESSAGES(SortItem.NUMBER_OF_MESSAGES_DESC, ListSortItems.campaignSelect + ListSortItems.messagesCampaign, listOf()),
    CAMPAIGN_SELECT_NEWSLETTERS_AND_DRAFTS(SortItem.NUMBER_OF_MESSAGES_DESC, ListSortItems.campaignSelect + ListSortItems.messagesCampaign, listOf()),
    CAMPAIGN_SELECT_WEBINARS(SortItem.NUMBER_OF_WEBINARS_DESC, ListSortItems.campaignSelect + ListSortItems.webinarsCampaign, listOf()),
    CAMPAIGN_SELECT_DRAFT(SortItem.NUMBER_OF_DRAFTS_DESC, ListSortItems.campaignSelect + ListSortItems.draftsCampaign, listOf()),
    CAMPAIGN_SELECT_AUTOMATION_MESSAGES(SortItem.NUMBER_OF_AUTORESPONDERS_DESC, ListSortItems.campaignSelect + ListSortItems.automationMessagesCampaign, listOf()),
    CAMPAIGN_SELECT_SPLIT_TESTS(SortItem.NUMBER_OF_SPLIT_TESTS_DESC, ListSortItems.campaignSelect + ListSortItems.splitTestsCampaign, listOf()),
    CONTACTS(SortItem.SORT_NAME_A_Z, ListSortItems.contacts, listOf()),
    /**
     * CAMPAIGNS offers the same sort set as CAMPAIGN_SELECT_CONTACTS but starts sorted newest
     * first rather than by contact count.
     */
    CAMPAIGNS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.campaignSelect + ListSortItems.contactsCampaign, listOf()),
    /**
     * Filters are built as one header plus its items, e.g. the type title followed by the landing
     * page filter items.
     */
    LANDING_PAGES(SortItem.SORT_MODIFIED_ON_DESC, ListSortItems.landingPages, listOf(FilterTitle.type) + ListFilters.landingPage),
    FORMS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.webforms, listOf(FilterTitle.type) + ListFilters.webform),
    AUTORESPONDERS(SortItem.SORT_CYCLE_DAY_ASC, ListSortItems.autoresponders, listOf(FilterTitle.status) + ListFilters.autoresponder),
    NEWSLETTERS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.newsletters, listOf(FilterTitle.type) + ListFilters.newsletter),
    RSS_NEWSLETTERS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.rssNewsletters, listOf(FilterTitle.status) + ListFilters.rssNewsletter),
    /**
     * DRAFT and AUTOMATION_MESSAGES reuse the newsletter sort options but offer no filters.
     */
    DRAFT(SortItem.SORT_CREATED_ON_DESC, ListSortItems.newsletters, listOf()),
    AUTOMATION_MESSAGES(SortItem.SORT_CREATED_ON_DESC, ListSortItems.newsletters, listOf()),
    MESSAGES(SortItem.SORT_CREATED_ON_DESC, ListSortItems.newsletters, listOf(FilterTitle.type) + ListFilters.messages),
    NEWSLETTERS_AND_DRAFTS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.newsletters, listOf(FilterTitle.type) + ListFilters.newsletters_and_drafts),
    SPLIT_TESTS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.splitTests, listOf(FilterTitle.type) + ListFilters.splitTestType),
    WEBINARS(SortItem.STARTS_ON_DESC, ListSortItems.webinars, listOf(FilterTitle.type) + ListFilters.webinar),
    WORKFLOW(SortItem.STARTS_ON_DESC, ListSortItems.workflows, listOf(FilterTitle.type) + ListFilters.workflow),
    FILES(SortItem.SORT_NAME_A_Z, ListSortItems.files, listOf()),
    SEGMENTS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.segments, listOf()),
    /**
     * AUTOFUNNELS shows two filter groups: the type header with its items, then the status header
     * with its items; `+ FilterTitle.status` appends that single header between the two lists.
     */
    AUTOFUNNELS(SortItem.SORT_CREATED_ON_DESC, ListSortItems.autofunnels, listOf(FilterTitle.type) + ListFilters.autofunnelType + FilterTitle.status + ListFilters.autofunnelStatus);

    /**
     * Computed once per constant when the enum is initialised; filterIsInstance keeps only
     * FilterItem entries in their original order and drops the headers, so for AUTOFUNNELS the
     * type items come before the status items, and entries with no filters give an empty list.
     */
    val filterItemsWithoutTitles = selectableFilters.filterIsInstance<FilterItem>()
}
