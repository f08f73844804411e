/*
 * Builds floating action buttons and menus inside a shared container. Each builder inflates the
 * menu_base container, inflates a specific button or menu into it, and adds the container to the
 * given parent. It then returns the inner view rather than the container. Menus get the
 * container's background view as their expand layer and a plus animator. The two type checks let
 * callers tell which kind of BetterFloatingItem they hold.
 */
package com.melmeren.getresponse.utils.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.getbase.floatingactionbutton.FloatingActionButton
import com.melmeren.getresponse.R
import com.melmeren.getresponse.views.fab.BetterFloatingActionButton
import com.melmeren.getresponse.views.fab.BetterFloatingActionsMenu
import com.melmeren.getresponse.views.fab.BetterFloatingItem

object FabUtils {

    @Deprecated("Old method", ReplaceWith("createAddContactFab or createSendNewsletterView"))
    fun createMenuView(view: ViewGroup, layoutId: Int): View {
        val layoutInflater = LayoutInflater.from(view.context)
        // The parent is passed only for layout parameters; attachment happens explicitly with
        // addView further down.
        val menuBase = layoutInflater.inflate(R.layout.menu_base, view, false) as ViewGroup
        val specific_fab = layoutInflater.inflate(layoutId, menuBase, false)
        // Only a BetterFloatingActionsMenu gets the expand layer and animator; any other layout is
        // added as it is.
        if (specific_fab is BetterFloatingActionsMenu) {
            specific_fab.apply {
                setExpandLayer(menuBase.findViewById(R.id.menu_base_background))
                setPlusAnimator(FabPlusAnimator(this))
            }
        }
        menuBase.addView(specific_fab)
        view.addView(menuBase)

        // The inner view is returned, not menuBase, so callers act on the button or menu itself.
        return specific_fab
    }

    fun createAddContactFab(view: ViewGroup, onClickListener: (fab: View)-> Unit): BetterFloatingActionButton {
        val layoutInflater = LayoutInflater.from(view.context)
        val menuBase = layoutInflater.inflate(R.layout.menu_base, view, false) as ViewGroup
        val addContactFab = (layoutInflater.inflate(R.layout.fab_add, menuBase, false) as BetterFloatingActionButton).apply {
            setOnClickListener {
                onClickListener(it)
            }
        }
        menuBase.addView(addContactFab)
        view.addView(menuBase)
        return addContactFab
    }

    fun createSendNewsletterView(view: ViewGroup, onExpand: () -> Unit, onCreateNewMessage: () -> Unit, onSelectFromSavedMessages: () -> Unit) : BetterFloatingActionsMenu {
        val layoutInflater = LayoutInflater.from(view.context)
        val menuBase = layoutInflater.inflate(R.layout.menu_base, view, false) as ViewGroup
        val menu_sendNewsletter = layoutInflater.inflate(R.layout.fab_resend, menuBase, false) as BetterFloatingActionsMenu
        menu_sendNewsletter.apply {
            setExpandLayer(menuBase.findViewById(R.id.menu_base_background))
            setPlusAnimator(FabPlusAnimator(this))
            // Only expand is overridden, so the other callbacks keep the behaviour of the EMPTY
            // base.
            setFloatingActionsClickListener(object : BetterFloatingActionsMenu.FloatingActionsClickListener.EMPTY(){
                override fun expand() {
                    onExpand()
                }
            })
            // Each item collapses the menu before calling back, so the menu is already closing
            // when the action starts.
            findViewById<FloatingActionButton>(R.id.menu_newsletter_open_click_create_new_message).setOnClickListener {
                menu_sendNewsletter.collapse()
                onCreateNewMessage()
            }
            findViewById<FloatingActionButton>(R.id.menu_newsletter_open_click_select_from_saved_messages).setOnClickListener {
                menu_sendNewsletter.collapse()
                onSelectFromSavedMessages()
            }
        }

        menuBase.addView(menu_sendNewsletter)
        view.addView(menuBase)
        // Collapsing after the menu is attached makes it start closed.
        menu_sendNewsletter.collapse()
        return menu_sendNewsletter
    }

    /**
     * A null argument returns false because the type check fails on null.
     */
    fun isSendNewsletterView(view: BetterFloatingItem?): Boolean {
        return view is BetterFloatingActionsMenu
    }

    fun isAddContactFab(view: BetterFloatingItem?): Boolean {
        return view is BetterFloatingActionButton
    }

}
