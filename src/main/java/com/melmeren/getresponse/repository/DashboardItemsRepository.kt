/*
 * Reads and flips the pinned state of dashboard items, keeping one persisted list of ids for each
 * kind: landing pages, forms, autoresponders and autofunnels. Every query and toggle loads its
 * list through PersistUtils first, and no list is held in memory between calls. Each toggle hands
 * the loaded list to the toggleItem extension, which changes it, saves it back and reports the
 * direction as a ToggleState.
 */
package com.melmeren.getresponse.repository

import android.content.Context
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Form
import com.melmeren.getresponse.api.rest.models.LandingPage
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.models.lists.AutofunnelPinList
import com.melmeren.getresponse.models.lists.AutoresponderPinList
import com.melmeren.getresponse.models.lists.FormPinList
import com.melmeren.getresponse.models.lists.LandingPagePinList
import com.melmeren.getresponse.utils.PersistUtils

class DashboardItemsRepository(private val context: Context) {

    /**
     * Returns a fresh load from storage on each call, so a list returned earlier does not see
     * toggles made after it.
     */
    fun getPinedLandingPages(): LandingPagePinList {
        return PersistUtils.get(context, LandingPagePinList::class.java)
    }

    fun getPinedAutoresponders(): AutoresponderPinList {
        return PersistUtils.get(context, AutoresponderPinList::class.java)
    }

    fun getPinedForms(): FormPinList {
        return PersistUtils.get(context, FormPinList::class.java)
    }

    fun getPinedAutofunnels(): AutofunnelPinList {
        return PersistUtils.get(context, AutofunnelPinList::class.java)
    }

    /**
     * Example: if the landing page id is already stored, the result is REMOVED and the saved list
     * no longer has it; a second call adds it back and returns ADDED.
     */
    fun toggleLandingPagesPin(landingPage: LandingPage): ToggleState {
              return getPinedLandingPages().toggleItem(context, landingPage.id)
    }

    fun toggleFormPin(form: Form): ToggleState {
        return getPinedForms().toggleItem(context, form.id)
    }

    fun toggleAutoResponderPin(autoResponder: Autoresponder): ToggleState {
        return getPinedAutoresponders().toggleItem(context, autoResponder.id)
    }

    fun toggleAutofunnelPin(autofunnel : Autofunnel) : ToggleState {
        // Autofunnels are keyed by autofunnelId, while the other kinds use id.
        return getPinedAutofunnels().toggleItem(context, autofunnel.autofunnelId)
    }

    fun isLandingPagePined(landingPage: LandingPage) : Boolean {
        return getPinedLandingPages().contains(landingPage.id)
    }

    fun isFormPined(form: Form): Boolean {
        return getPinedForms().contains(form.id)
    }

    fun isAutoresponderPined(autoResponder: Autoresponder): Boolean {
        return getPinedAutoresponders().contains(autoResponder.id)
    }


    fun isAutofunnelPined(autofunnel: Autofunnel): Boolean {
        return getPinedAutofunnels().contains(autofunnel.autofunnelId)
    }

    /**
     * Tells the caller which way a toggle went, so it can show the item's new pinned state without
     * reloading.
     */
    enum class ToggleState {
        REMOVED,
        ADDED
    }
}
