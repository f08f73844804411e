/*
 * Builds action-bar menus for autoresponder and newsletter detail screens. Each function inflates
 * a menu resource, then sets icons, titles and visibility from the item's state and the permission
 * info. Inflation must come first, since later lookups find items it adds.
 */
package com.melmeren.getresponse.extensions

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.models.lists.AutoresponderPinList
import com.melmeren.getresponse.ui.autoresponders.AutorespondersContract
import com.melmeren.getresponse.ui.newsletters.NewslettersContract
import com.melmeren.getresponse.utils.PersistUtils

/**
 * Always returns true, so the click is treated as handled.
 */
fun MenuItem.setOnClickListener(action: () -> Unit) {
    this.setOnMenuItemClickListener {
        action()
        true
    }
}

fun MenuInflater.prepareAutoresponderMenu(context: Context, menu: Menu, autoresponder: Autoresponder, permissionInfo: AutorespondersContract.PermissionInfo) {
    this.inflate(R.menu.autoresponder_details, menu)
    // Pin and unpin share one item: whether the stored list holds the autoresponder's id picks
    // both its icon and its title.
    val pinned = PersistUtils.get(context, AutoresponderPinList::class.java)
    menu.findItem(R.id.autoresponder_details_pin).setIcon(if (pinned.contains(autoresponder.id)) R.drawable.actionbar_unpin else R.drawable.actionbar_pin)
    menu.findItem(R.id.autoresponder_details_pin).setTitle(if (pinned.contains(autoresponder.id)) R.string.unpin_from_dashboard else R.string.pin_on_dashboard)
    menu.findItem(R.id.autoresponder_details_turn_on_off).setTitle(if (autoresponder.status == Status.ENABLED) R.string.turn_off else R.string.turn_on)
    if (!permissionInfo.grantedReadManageAutoresponders) {
        menu.findItem(R.id.autoresponder_details_turn_on_off).isVisible = false
        menu.findItem(R.id.autoresponder_details_delete).isVisible = false
    }
    if (!permissionInfo.grantedWriteEmailAnalytics) {
        menu.findItem(R.id.autoresponder_details_report).isVisible = false
    }
    // Edit is only ever shown here, never hidden, so it keeps its visibility from the menu
    // resource unless both conditions hold.
    if (autoresponder.isEditable && permissionInfo.grantedWriteManageAutoresponders) {
        menu.findItem(R.id.autoresponder_details_edit).isVisible = true
    }
    // Pin visibility is set outright from the read-analytics permission, whatever the earlier
    // steps did.
    menu.findItem(R.id.autoresponder_details_pin).isVisible = permissionInfo.grantedReadEmailAnalytics
}

fun MenuInflater.prepareNewsletterMenu(menu: Menu, newsletter: Newsletter, permissionInfo: NewslettersContract.PermissionInfo, forceDraft: Boolean = false) {
    // Branch order matters: a newsletter that is both delivered and scheduled gets the delivered
    // menu, and forceDraft skips both to show the drafts menu.
    when {
        newsletter.isDelivered && !forceDraft -> {
            this.inflate(R.menu.delivered_details, menu)
            menu.findItem(R.id.delivered_details_reuse).isVisible = permissionInfo.canReuse
            menu.findItem(R.id.delivered_details_report).isVisible = permissionInfo.grantedWriteEmailAnalytics
        }
        newsletter.isScheduled && !forceDraft -> this.inflate(R.menu.scheduled_details, menu)
        else -> {
            this.inflate(R.menu.drafts_details, menu)
            menu.findItem(R.id.drafts_details_reuse).isVisible = permissionInfo.canSend
        }
    }
}
