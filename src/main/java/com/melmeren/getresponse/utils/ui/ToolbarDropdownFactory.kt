/*
 * Builds a drop-down menu on a toolbar's title text for the newsletters, automation and contacts
 * screens, and shows a tap-target prompt that points at that title. Each create method turns its
 * click callbacks into ToolbarTitleItem entries, passes them to attachMenuToTitle, and then calls
 * displayHelpingIntro with a key for that screen. Both steps post work to the toolbar, so they run
 * after the current message and look up the title TextView only then. The contacts menu leaves out
 * entries the user's permissions do not allow.
 */
package com.melmeren.getresponse.utils.ui

import android.app.Activity
import android.content.Context
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.melmeren.getresponse.R
import com.melmeren.getresponse.extensions.ToolbarTitleItem
import com.melmeren.getresponse.managers.PermissionManager

import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/**
 * The activity is used only to build the prompt, while the context supplies the strings and
 * colours.
 */
class ToolbarDropdownFactory(
    private val activity: Activity,
    private val context: Context,
    private val permissionManager: PermissionManager
) {
    fun createNewsLettersDropdown(
        toolbar: Toolbar,
        onNewslettersClick: () -> Unit = {},
        onDraftsClick: () -> Unit = {},
        onSplitTestsClick: () -> Unit = {},
        onRssToEmailClick: () -> Unit = {}
    ) {
        // Every callback defaults to an empty lambda, so a caller can pass only the entries it
        // handles.
        attachMenuToTitle(toolbar, listOf(
            ToolbarTitleItem(getString(R.string.newsletters), onNewslettersClick),
            ToolbarTitleItem(getString(R.string.drafts), onDraftsClick),
            ToolbarTitleItem(getString(R.string.split_tests), onSplitTestsClick),
            ToolbarTitleItem(getString(R.string.rssToEmail), onRssToEmailClick)))

        displayHelpingIntro("newsletters", toolbar)
    }

    fun createAutomationDropdown(
        toolbar: Toolbar,
        onWorkflowsClick: () -> Unit = {},
        onAutomationMessagesClick: () -> Unit = {}
    ) {
        attachMenuToTitle(toolbar, listOf(
            ToolbarTitleItem(getString(R.string.automation_workflows), onWorkflowsClick),
            ToolbarTitleItem(getString(R.string.automation_messages), onAutomationMessagesClick)))

        displayHelpingIntro("automation", toolbar)
    }

    fun createContactsDropdown(
        toolbar: Toolbar,
        onSummaryClick: () -> Unit = {},
        onContactsClick: () -> Unit = {},
        onImportsClick: () -> Unit = {},
        onManageListClick: () -> Unit = {},
        onSegmentsClick: () -> Unit = {}
    ) {
        // The statistics permission controls both Summary and Imports, and the contacts permission
        // controls both Contacts and Segments. With no permissions granted, filterNotNull leaves
        // an empty list, and that empty list is still attached.
        val isContactViewAllowed = permissionManager.isGranted("read/search_contacts")
        val isStatisticsViewAllowed = permissionManager.isGranted("read/statistics_email_analytics")
        val isManageListViewAllowed = permissionManager.isGranted("read/manage_campaigns")

        attachMenuToTitle(toolbar, listOf(
            if (isStatisticsViewAllowed) ToolbarTitleItem(toolbar.context.getString(R.string.contacts_summary), onSummaryClick) else null,
            if (isContactViewAllowed) ToolbarTitleItem(getString(R.string.contacts), onContactsClick) else null,
            if (isStatisticsViewAllowed) ToolbarTitleItem(getString(R.string.imports), onImportsClick) else null,
            if (isManageListViewAllowed) ToolbarTitleItem(getString(R.string.manage_lists), onManageListClick) else null,
            if (isContactViewAllowed) ToolbarTitleItem(getString(R.string.segments), onSegmentsClick) else null
        ).filterNotNull())

        displayHelpingIntro("contacts", toolbar)
    }

    private fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    /**
     * The prompt targets the first TextView child of the toolbar. If the toolbar has no such
     * child, null is passed as the target.
     */
    private fun displayHelpingIntro(preferenceKeyToDisplayOnce: String, toolbar: Toolbar) {
        // Posting waits until the toolbar has been laid out and has created its title view.
        toolbar.post {
            // The preference key is forwarded unchanged: "newsletters", "automation" or
            // "contacts".
            DisplayOnceTapTargetPrompt(activity)
                .setPreferenceKey(preferenceKeyToDisplayOnce)
                .setTarget(toolbar.children.filterIsInstance<TextView>().firstOrNull())
                .setBackgroundColour(ContextCompat.getColor(context, R.color.dark_blue))
                .setFocalColour(ContextCompat.getColor(context, R.color.blue))
                .setPrimaryText(R.string.more_options)
                .setPromptFocal(RectanglePromptFocal())
                .setPromptBackground(RectangleFullWidthPromptBackground())
                .setSecondaryText(R.string.tap_arrow_down_to_change_views)
                .show()
        }
    }
}
