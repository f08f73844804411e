/*
 * Builds the navigation drawer's item list and turns clicks on it into navigation. bind merges the
 * account-name stream with the permissions stream, and each time either emits it rebuilds the
 * whole list from permission checks and passes it to the view. Settings, account and most item
 * clicks first hide the menu, wait a fixed delay on the main thread, then call the matching
 * navigation method. Each subscription is passed to register with this presenter, and navigation's
 * new-stack events are forwarded to the view as the selected item.
 */
package com.melmeren.getresponse.ui.menu

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.data.settings.Settings_
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.AccountManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.repository.ChatAppRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

class MenuPresenter(
    private val navigation: GrNavigation,
    private val data: DataContainer,
    private val analyticsUtils: AnalyticsUtils,
    private val permissionManager: PermissionManager,
    private val accountManager: AccountManager,
    private val chatAppRepository: ChatAppRepository,
    private val settings: Settings_
) : BasePresenter<MenuContract.View>(), MenuContract.Presenter {

    companion object {
        /**
         * Delay in milliseconds that menuDelay waits after hiding the menu before its subscribers
         * run.
         */
        private const val DRAWER_TOGGLE_DELAY = 320L
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)

        // startWith emits the stored login as both name and email first, so combineLatest can
        // build a menu before the account observer's first value arrives.
        val accountName = data.accountObserver
                .observe()
                .map {
                    AccountNameInfo(it.fullName, it.email)
                }
                .startWith(AccountNameInfo(settings.login().get(), settings.login().get()))

        val permissionsObservable = data.permissionsObserver.observe()

        // combineLatest emits only once both sources have a value, then again on every new value
        // from either; the list is rebuilt from scratch each time, with the pair's first value as
        // the header row.
        val disposables = Observables.combineLatest(accountName, permissionsObservable)
                .subscribe { it ->
                    val menuItems = mutableListOf<Any>(it.first, Divider, MenuItem.DASHBOARD,
                            Divider, MenuCaption(R.string.communication_tools))

                    // At most one contacts entry is added, in priority order: summary, then list,
                    // then add-contact; with none of the three granted, no contacts entry appears.
                    if (permissionManager.isGranted("read/statistics_email_analytics")) {
                        menuItems.add(MenuItem.CONTACTS_SUMMARY)
                    } else if (permissionManager.isGranted("read/search_contacts")) {
                        menuItems.add(MenuItem.CONTACTS_LIST)
                    } else if (permissionManager.isGranted("write/add_contact_panel")) {
                        menuItems.add(MenuItem.ADD_CONTACT)
                    }

                    if (permissionManager.shouldShowNewsletters()) {
                        menuItems.add(MenuItem.EMAIL_MARKETING)
                    }

                    if (permissionManager.shouldShowAutoresponders()) {
                        menuItems.add(MenuItem.AUTORESPONDERS)
                    }

                    if (permissionManager.shouldShowAutomation()) {
                        menuItems.add(MenuItem.AUTOMATION)
                    }

                    if (permissionManager.isGranted("write/webinars")) {
                        menuItems.add(MenuItem.WEBINARS)
                    }

                    // Chat is added without any permission check.
                    menuItems.add(MenuItem.CHAT)

                    menuItems.add(MenuCaption(R.string.growth_tools))
                    // hasFunnel is read at rebuild time, so a change to it alone does not refresh
                    // the menu until the account or permissions stream emits again.
                    if (permissionManager.shouldShowAutofunnel(accountManager.hasFunnel)) {
                        menuItems.add(MenuItem.AUTOFUNNELS)
                    }

                    if (permissionManager.isGranted("write/manage_landing_page")) {
                        menuItems.add(MenuItem.LANDING_PAGES)
                    }

                    if (permissionManager.isGranted("write/webforms")) {
                        menuItems.add(MenuItem.FORMS)
                    }

                    menuItems.add(Divider)
                    if (permissionManager.isGranted("multimedia_manage")) {
                        menuItems.add(MenuItem.FILES_AND_IMAGES)
                    }
                    // These three entries are appended last on every rebuild, whatever the
                    // permissions.
                    menuItems.add(MenuItem.OTHER_APP)
                    menuItems.add(MenuItem.BLOG)
                    menuItems.add(MenuItem.DEBUG)

                    view.updateMenu(menuItems)
                }
        disposables.register(this)

        // Each new stack started by navigation is reported to the view as the selected item,
        // keeping the highlight in step with navigation done outside the menu.
        navigation.onNewStackStarted
                .subscribe(view::onItemSelected)
                .register(this)
    }

    override fun onSettingsClicked() {
        menuDelay()
                .subscribe(navigation::openSettings)
                .register(this)
    }

    override fun onAccountClicked() {
        // Without permission the click is ignored: the menu is neither hidden nor delayed.
        if (accountManager.hasPermission()) {
            menuDelay()
                    .subscribe(navigation::openAccount)
                    .register(this)
        }
    }

    override fun onItemClicked(item: MenuItem) {
        // When onScreenExit returns true, the click is dropped before any chat or delayed
        // navigation runs.
        if (navigation.onScreenExit()) {
            return
        }

        // Chat bypasses menuDelay, so the menu is not hidden by this presenter before the
        // repository opens or installs the app.
        if (item == MenuItem.CHAT) {
            chatAppRepository.openOrInstall("menu", navigation)
            return
        }

        menuDelay()
                .subscribe {
                    when (item) {
                        MenuItem.DASHBOARD -> navigation.openDashboard()
                        MenuItem.CONTACTS_SUMMARY -> navigation.openContactsSummary()
                        MenuItem.CONTACTS_LIST -> navigation.openContactList(false)
                        MenuItem.ADD_CONTACT -> navigation.openAddContact()
                        MenuItem.EMAIL_MARKETING -> navigation.openNewsletterList()
                        MenuItem.AUTORESPONDERS -> navigation.openAutoresponderList()
                        MenuItem.AUTOMATION -> navigation.openWorkflows()
                        MenuItem.WEBINARS -> navigation.openWebinars()
                        MenuItem.AUTOFUNNELS -> navigation.openAutofunnels()
                        MenuItem.LANDING_PAGES -> navigation.openLandingPages()
                        MenuItem.FORMS -> navigation.openForms()
                        MenuItem.FILES_AND_IMAGES -> navigation.openFiles()
                        MenuItem.OTHER_APP -> navigation.openOtherApps()
                        MenuItem.BLOG -> navigation.openBlog()
                        MenuItem.DEBUG -> navigation.openDebug()
                        // Chat is opened without the menu delay above
                        MenuItem.CHAT -> { }
                    }
                }.register(this)
    }

    private fun menuDelay(): Completable {
        // The timer emits once after the delay; doOnSubscribe hides the menu immediately on
        // subscribe, and ignoreElements turns it into a Completable that completes about 320 ms
        // later on the main thread, when the caller's navigation runs.
        return Observable.timer(DRAWER_TOGGLE_DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe { view.hideMenu() }
                .ignoreElements()
    }
}
