/*
 * Defines every sort option the sort sheets can offer. Each option ties a string resource for its
 * label to a sortBy field name and a SortOrder direction. Constants come in ASC and DESC pairs
 * that share one sortBy field and differ only in direction and label. ListSortItems picks subsets
 * of these constants for each screen, and SortSheetContract passes them between its view and its
 * presenter.
 */
package com.melmeren.getresponse.ui.sortBottomSheet

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.sort.SortOrder

/**
 * nameResId is an Android string resource id for the label. No two constants share both sortBy and
 * sortOrder, so a given field and direction lead back to at most one constant. sortBy is a plain
 * string, so the compiler does not check its spelling against any field.
 */
enum class SortItem(val nameResId: Int, val sortBy: String, val sortOrder: SortOrder) {
    /**
     * The label resources say a_z and z_a, while the direction is SortOrder.ASC and
     * SortOrder.DESC.
     */
    SORT_NAME_A_Z(R.string.name_a_z, "name", SortOrder.ASC),
    SORT_NAME_Z_A(R.string.name_z_a, "name", SortOrder.DESC),
    SORT_CYCLE_DAY_ASC(R.string.cycle_day_asc, "cycleDay", SortOrder.ASC),
    SORT_CYCLE_DAY_DESC(R.string.cycle_day_desc, "cycleDay", SortOrder.DESC),
    SORT_CREATED_ON_ASC(R.string.created_on_asc, "createdOn", SortOrder.ASC),
    SORT_CREATED_ON_DESC(R.string.created_on_desc, "createdOn", SortOrder.DESC),
    SORT_FINISHED_ON_ASC(R.string.finished_on_asc, "finishedOn", SortOrder.ASC),
    SORT_FINISHED_ON_DESC(R.string.finished_on_desc, "finishedOn", SortOrder.DESC),
    /**
     * The constant and label say modified, but the field is updatedOn. A search by sortBy must
     * therefore use updatedOn, not modifiedOn.
     */
    SORT_MODIFIED_ON_ASC(R.string.modified_on_asc, "updatedOn", SortOrder.ASC),
    SORT_MODIFIED_ON_DESC(R.string.modified_on_desc, "updatedOn", SortOrder.DESC),
    SORT_SIZE_ASC(R.string.size_asc, "size", SortOrder.ASC),
    SORT_SIZE_DESC(R.string.size_desc, "size", SortOrder.DESC),
    /**
     * STARTS_ON and ENDS_ON have no SORT_ prefix, unlike the date pairs above them. Code that
     * refers to them must use these names as written.
     */
    STARTS_ON_ASC(R.string.starts_on_asc, "startsOn", SortOrder.ASC),
    STARTS_ON_DESC(R.string.starts_on_desc, "startsOn", SortOrder.DESC),
    ENDS_ON_ASC(R.string.ends_on_asc, "endsOn", SortOrder.ASC),
    ENDS_ON_DESC(R.string.ends_on_desc, "endsOn", SortOrder.DESC),
    /**
     * The email resources say a_z and z_a, while the constants use ASC and DESC, following the
     * same pattern as the name pair.
     */
    EMAIL_ASC(R.string.email_a_z, "email", SortOrder.ASC),
    EMAIL_DESC(R.string.email_z_a, "email", SortOrder.DESC),
    /**
     * Every NUMBER_OF pair sorts by a count field. The count field names are numberOfMessages
     * through numberOfWebinars.
     */
    NUMBER_OF_MESSAGES_ASC(R.string.number_of_messages_asc, "numberOfMessages", SortOrder.ASC),
    NUMBER_OF_MESSAGES_DESC(R.string.number_of_messages_desc, "numberOfMessages", SortOrder.DESC),
    NUMBER_OF_CONTACTS_ASC(R.string.number_of_contacts_asc, "numberOfContacts", SortOrder.ASC),
    NUMBER_OF_CONTACTS_DESC(R.string.number_of_contacts_desc, "numberOfContacts", SortOrder.DESC),
    NUMBER_OF_LANDING_PAGES_ASC(R.string.number_of_landing_pages_asc, "numberOfLandingPages", SortOrder.ASC),
    NUMBER_OF_LANDING_PAGES_DESC(R.string.number_of_landing_pages_desc, "numberOfLandingPages", SortOrder.DESC),
    NUMBER_OF_FORMS_ASC(R.string.number_of_forms_asc, "numberOfForms", SortOrder.ASC),
    NUMBER_OF_FORMS_DESC(R.string.number_of_forms_desc, "numberOfForms", SortOrder.DESC),
    NUMBER_OF_AUTORESPONDERS_ASC(R.string.number_of_autoresponders_asc, "numberOfAutoresponders", SortOrder.ASC),
    NUMBER_OF_AUTORESPONDERS_DESC(R.string.number_of_autoresponders_desc, "numberOfAutoresponders", SortOrder.DESC),
    NUMBER_OF_NEWSLETTERS_ASC(R.string.number_of_newsletters_asc, "numberOfNewsletters", SortOrder.ASC),
    NUMBER_OF_NEWSLETTERS_DESC(R.string.number_of_newsletters_desc, "numberOfNewsletters", SortOrder.DESC),
    NUMBER_OF_DRAFTS_ASC(R.string.number_of_drafts_asc, "numberOfDrafts", SortOrder.ASC),
    NUMBER_OF_DRAFTS_DESC(R.string.number_of_drafts_desc, "numberOfDrafts", SortOrder.DESC),
    NUMBER_OF_AUTOMATION_MESSAGES_ASC(R.string.number_of_automation_messages_asc, "numberOfAutomationMessages", SortOrder.ASC),
    NUMBER_OF_AUTOMATION_MESSAGES_DESC(R.string.number_of_automation_messages_desc, "numberOfAutomationMessages", SortOrder.DESC),
    NUMBER_OF_SPLIT_TESTS_ASC(R.string.number_of_split_tests_asc, "numberOfSplitTests", SortOrder.ASC),
    NUMBER_OF_SPLIT_TESTS_DESC(R.string.number_of_split_tests_desc, "numberOfSplitTests", SortOrder.DESC),
    NUMBER_OF_WEBINARS_ASC(R.string.number_of_webinars_asc, "numberOfWebinars", SortOrder.ASC),
    NUMBER_OF_WEBINARS_DESC(R.string.number_of_webinars_desc, "numberOfWebinars", SortOrder.DESC)
}
