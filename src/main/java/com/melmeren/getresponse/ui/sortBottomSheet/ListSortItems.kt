/*
 * Groups SortItem constants into fixed lists, one for each kind of list screen, and each list
 * names the orders that screen may offer. Every list is built from ASC and DESC pairs on a single
 * sort field, so each list holds an even number of entries. Each list ending in Campaign holds one
 * count-based pair. The other lists mostly combine a name sort with date fields. A list here fits
 * SortSheetContract.View.setItems, which takes a List<SortItem>.
 */
package com.melmeren.getresponse.ui.sortBottomSheet

object ListSortItems {
    /**
     * Sorts by name and by creation date, each in both directions.
     */
    val autofunnels = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    /**
     * Has a cycleDay pair between the name pair and the creation-date pair, for six entries in
     * all.
     */
    val autoresponders = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CYCLE_DAY_ASC,
        SortItem.SORT_CYCLE_DAY_DESC,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    /**
     * Lists with the Campaign suffix hold only a count-based pair. In this one the count is
     * autoresponders.
     */
    val autorespondersCampaign = listOf(
        SortItem.NUMBER_OF_AUTORESPONDERS_ASC,
        SortItem.NUMBER_OF_AUTORESPONDERS_DESC
    )
    /**
     * Uses the SORT_MODIFIED_ON pair, whose field is updatedOn, where several other lists use
     * createdOn.
     */
    val landingPages = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_MODIFIED_ON_ASC,
        SortItem.SORT_MODIFIED_ON_DESC
    )
    val landingPagesCampaign = listOf(
        SortItem.NUMBER_OF_LANDING_PAGES_ASC,
        SortItem.NUMBER_OF_LANDING_PAGES_DESC
    )
    val webforms = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    val webformsCampaign = listOf(
        SortItem.NUMBER_OF_FORMS_ASC,
        SortItem.NUMBER_OF_FORMS_DESC
    )
    /**
     * Sorts by startsOn and has no creation-date pair.
     */
    val webinars = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.STARTS_ON_ASC,
        SortItem.STARTS_ON_DESC
    )
    val contactsCampaign = listOf(
        SortItem.NUMBER_OF_CONTACTS_ASC,
        SortItem.NUMBER_OF_CONTACTS_DESC
    )
    val webinarsCampaign = listOf(
        SortItem.NUMBER_OF_WEBINARS_ASC,
        SortItem.NUMBER_OF_WEBINARS_DESC
    )
    val draftsCampaign = listOf(
        SortItem.NUMBER_OF_DRAFTS_ASC,
        SortItem.NUMBER_OF_DRAFTS_DESC
    )
    val automationMessagesCampaign = listOf(
        SortItem.NUMBER_OF_AUTOMATION_MESSAGES_ASC,
        SortItem.NUMBER_OF_AUTOMATION_MESSAGES_DESC
    )
    val splitTestsCampaign = listOf(
        SortItem.NUMBER_OF_SPLIT_TESTS_ASC,
        SortItem.NUMBER_OF_SPLIT_TESTS_DESC
    )
    /**
     * Workflows is the only list here with an endsOn pair, which comes next to startsOn.
     */
    val workflows = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.STARTS_ON_ASC,
        SortItem.STARTS_ON_DESC,
        SortItem.ENDS_ON_ASC,
        SortItem.ENDS_ON_DESC
    )
    /**
     * This list has the same four entries as autofunnels, webforms, rssNewsletters, splitTests,
     * campaignSelect and segments. Each is a separate listOf, so editing one list leaves the
     * others as they are.
     */
    val newsletters = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    val rssNewsletters = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    val newslettersCampaign = listOf(
        SortItem.NUMBER_OF_NEWSLETTERS_ASC,
        SortItem.NUMBER_OF_NEWSLETTERS_DESC
    )

    val messagesCampaign = listOf(
        SortItem.NUMBER_OF_MESSAGES_ASC,
        SortItem.NUMBER_OF_MESSAGES_DESC
    )
    val splitTests = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    val campaignSelect = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    /**
     * Imports has no name sort, and it is the only list that uses the finishedOn pair.
     */
    val imports = listOf(
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC,
        SortItem.SORT_FINISHED_ON_ASC,
        SortItem.SORT_FINISHED_ON_DESC
    )
    /**
     * Files is the only list with a size pair.
     */
    val files = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC,
        SortItem.SORT_SIZE_ASC,
        SortItem.SORT_SIZE_DESC
    )
    /**
     * Contacts is the only list with an email pair.
     */
    val contacts = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.EMAIL_ASC,
        SortItem.EMAIL_DESC,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
    val segments = listOf(
        SortItem.SORT_NAME_A_Z,
        SortItem.SORT_NAME_Z_A,
        SortItem.SORT_CREATED_ON_ASC,
        SortItem.SORT_CREATED_ON_DESC
    )
}
