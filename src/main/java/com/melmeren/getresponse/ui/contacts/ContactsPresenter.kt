/*
 * Drives the contacts screen. In bind, the data container's permission, summary statistics,
 * selected period and campaign filter streams are combined, and each combined emission updates the
 * search icon and swaps in the contacts page fragment for the current period. A separate
 * subscription on the filter map toggles the list-filter dot. The click and tab handlers forward
 * to navigation, and the tab and add-contact handlers also send an analytics event tagged with the
 * view's screen name.
 */
package com.melmeren.getresponse.ui.contacts

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDialogFragment

import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.DownloadManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.base.Tab
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class ContactsPresenter(private val navigation: GrNavigation,
						private val dataContainer: DataContainer,
						private val downloadManager: DownloadManager,
						private val permissionManager: PermissionManager,
						private val analyticsUtils: AnalyticsUtils) : BasePresenter<ContactsContract.View>(), ContactsContract.Presenter {
	override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
		// The period stream is seeded with LAST_30_DAYS, so the combination has a period before
		// the user picks one.
		combineLatestToOne(dataContainer.permissionsObserver.observe(), dataContainer.summaryStatisticsObserver.observe(), dataContainer.contactsSelectedPeriodObservable.observe()
				.startWith(DateOperatorType.LAST_30_DAYS), dataContainer.campaignsFilterMapObservable.observe())
				.subscribe({
					// Only the third value, the period, is read; the other three streams serve as
					// triggers to redraw.
					val (_, _, periodType, _) = it

					// This is re-evaluated on every emission, so a change on the permissions
					// stream updates the icon.
					view.setSearchIconVisible(isGrantedContactList())
					view!!.displayFragment(navigation.getContactsPageFragment(periodType), periodType)
				}, {
				}).register(this)

		// The dot is shown when a list filter is active for contacts
		dataContainer.campaignsFilterMapObservable.observe()
				.map { it[ListStateStore.CONTACTS]?.isNotEmpty() ?: false }
				.subscribe(view::setListsDotVisible)
				.register(this)
	}

	override fun onTabSelected(tab: Tab) {
		analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.SEGMENT_PRESS, tab.analyticsName)
	}

	override fun isGrantedAddContact(): Boolean = permissionManager.isGranted("write/add_contact_panel")

	override fun isGrantedContactList(): Boolean = permissionManager.isGranted("read/search_contacts")

	/**
	 * doFinally calls refreshFinished after either success or error, so the view's refresh
	 * indicator stops in both cases.
	 */
	override fun refresh() {
		downloadManager.downloadSummary(true)
				.doFinally { view!!.refreshFinished() }
				.subscribe({ }, { })
				.register(this)
	}

	override fun onSearchContactsClick() {
		navigation.openContactList(true)
	}

	override fun onFabClick(fabView: View) {
		analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "addContact")
		navigation.openAddContactWithRevealAnimation(fabView)
	}

	override fun onAllContactsClick() {
		navigation.openContactList(false)
	}

	override fun onImportsClick() {
		navigation.openImports()
	}

	override fun openStatisticsPeriodSelect() {
		// The cast throws ClassCastException if navigation returns any other fragment type.
		val fragment = navigation.getStatisticsPeriodFragment() as AppCompatDialogFragment
		view!!.displayBottomSheet(fragment)
	}

	override fun onListFilterClicked() {
		navigation.openCampaignSelect(ListStateStore.CONTACTS)
	}

	override fun openSegments() {
		navigation.openSegments()
	}

	override fun onManageListsClick() {
		navigation.openManageLists()
	}

}
