/*
 * Presenter for a contact list screen, with the search itself left to subclasses through
 * performSearch. The current search is held in a BehaviorSubject, and bind wires sort changes,
 * refreshes and list-filter changes into it. Each search value triggers a request whose page is
 * appended to the loaded contacts and pushed to the view, and downloadNextPage asks for the
 * following page. Selected contact ids are kept separately and restored from saved state. The
 * newsletter actions use that selection, or every contact matching the current search when nothing
 * is selected.
 */
package com.melmeren.getresponse.ui.contacts.lists.base

import android.os.Bundle
import android.view.View

import com.melmeren.getresponse.api.rest.models.Contact
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.observeSort
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.contacts.NewSearchInfo
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.repository.SearchResult
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import java.io.Serializable

abstract class BaseContactListPresenter(
    private val navigation: GrNavigation,
    private val dataContainer: DataContainer,
    private val permissionManager: PermissionManager,
    private val analyticsUtils: AnalyticsUtils
) : BasePresenter<BaseContactListContract.View>(), BaseContactListContract.Presenter {

    /**
     * Runs for every search value emitted in bind, and once with an unlimited pager when a
     * newsletter needs all matching ids.
     */
    abstract fun performSearch(searchInfo: NewSearchInfo): Single<SearchResult>

    /**
     * Starts with a default value, so the searchInfo getter's !! always finds one.
     */
    private val searchInfoObservable = BehaviorSubject.createDefault(NewSearchInfo())

    /**
     * Holds the pages loaded so far for the current search, and is emptied whenever the search
     * changes.
     */
    private var downloadedContacts: List<Contact> = listOf()
    /**
     * Holds contact ids rather than Contact objects, so isContactSelected compares by id.
     */
    val selectedContacts = mutableListOf<String>()
    override val searchInfo: NewSearchInfo get() = searchInfoObservable.value!!

    override val shouldShowAddContactFab get() = false

    override fun isContactSelected(contact: Contact) = selectedContacts.contains(contact.id)

    override val shouldShowSendMessageFab get() = permissionManager.hasPermissionToSendNewsletter()

    /**
     * Saves the search, the loaded contacts and the selection under the companion keys that bind
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(SEARCH_INFO_KEY, searchInfo)
        outState.putSerializable(DOWNLOADED_CONTACTS_KEY, downloadedContacts as Serializable)
        outState.putSerializable(SELECTED_CONTACTS_KEY, selectedContacts as Serializable)
        super.onSaveInstanceState(outState)
    }

    /**
     * The saved search is restored only after the sort subscription is in place, so a restored
     * search overwrites anything that subscription set earlier in this call.
     */
    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {

        view.initSearch(
            extras.getBoolean(START_WITH_TEXT_SEARCH_KEY, false),
            extras.getString(START_WITH_FILTER_TEXT_KEY)
        )

        // A new sort item also resets the pager, so paging starts again from the first page with
        // the new order.
        dataContainer.sortMapObservable.observeSort(ListStateStore.CONTACTS)
            .subscribe { updateSearchInfo { copy(sortItem = it!!).withClearPager() } }
            .register(this)


        savedInstanceState?.run {
            searchInfoObservable.onNext(getParcelable(SEARCH_INFO_KEY)!!)
            downloadedContacts = getSerializable(DOWNLOADED_CONTACTS_KEY) as List<Contact>
            selectedContacts.addAll(getSerializable(SELECTED_CONTACTS_KEY) as List<String>)
            // Puts the view back into selection mode when the restored selection is not empty.
            if (selectedContacts.isNotEmpty()) view.onContactSelected()
        }

        val onContactChangesOrRefresh =
            Observable.merge(
                dataContainer.contactsRefreshObserver.observe(),
                dataContainer.campaignsFilterMapObservable.observe()
            )
        // Every refresh or list-filter change drops loaded contacts, resets the pager and
        // re-subscribes. The subject then replays the current search. The refresh wrapper holds Unit,
        // so it delivers at once and the initial load happens without any refresh event.
        val searchObservable = onContactChangesOrRefresh.switchMap {
            downloadedContacts = listOf()
            updateSearchInfo { withClearPager() }
            searchInfoObservable
        }.doOnNext {
            view.updateClearSearchVisibility(it.nameEmailFilter.isNotEmpty())
            view.updateChips(it.filters)
            view.showContactsLoader()
        }.switchMap {
            performSearch(it).toObservable()
                .doOnError { view.hideContactsLoader() }
                .onErrorResumeNext(Observable.empty<SearchResult>())
        }.share()

        searchObservable.subscribe({
            // Pages accumulate here: two pages of 20 contacts give a list of 40, shown with the
            // server's total count.
            downloadedContacts += it.contacts
            view.hideContactsLoader()
            view.updateContactsList(downloadedContacts, it.totalCount)
        }, {

        }).register(this)

        // Pairs the last visible position with the latest total, for example 35 of 120. Identical
        // pairs are not sent again.
        Observables.combineLatest(
            view.lastVisibleItemChanges(),
            searchObservable.map { it.totalCount }
        ) { lastVisible, totalCount ->
            Counter(lastVisible, totalCount)
        }.distinctUntilChanged()
            .subscribe(view::updateCounter)
            .register(this)

        // The dot shows only when the contacts entry in the filter map has items, and a missing
        // entry counts as false.
        dataContainer.campaignsFilterMapObservable.observe()
            .map { it[ListStateStore.CONTACTS]?.isNotEmpty() ?: false }
            .subscribe(view::setListsDotVisible)
            .register(this)
    }

    /**
     * Pushes the transformed search, which starts a new request through bind's chain, and drops
     * the pages already loaded.
     */
    fun updateSearchInfo(action: NewSearchInfo.() -> NewSearchInfo) {
        searchInfoObservable.onNext(searchInfo.action())
        downloadedContacts = listOf()
    }


    /**
     * Goes around updateSearchInfo, so the loaded contacts stay and the next page is appended. For
     * example, page 2 becomes page 3.
     */
    override fun downloadNextPage() {
        val newPager = searchInfo.pager.run { copy(page = page + 1) }

        searchInfoObservable.onNext(searchInfo.copy(pager = newPager))
    }

    override fun onFilterClick() {
        updateAnalytics("contactsShow")
        navigation.openContactFilter()
    }

    override fun onListFilterClicked() {
        navigation.openCampaignSelect(ListStateStore.CONTACTS)
    }

    override fun openContactsSummary() = navigation.openContactsSummary()

    override fun openImports() = navigation.openImports()

    override fun openManageLists() = navigation.openManageLists()

    override fun onFabClicked(fabView: View) {
        updateAnalytics("addContact", GAAction.BUTTON_PRESS)
        navigation.openAddContactWithRevealAnimation(fabView)
    }

    override fun onSearchTextFocus() {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.SEARCH_ACTION, GAAction.FOCUS, "contacts")
    }

    override fun onSearchTextChange(searchedText: String) {
        updateSearchInfo { withNameEmailSearch(searchedText) }
    }

    override fun addSearchFilter(currentFilter: Filter) = updateSearchInfo {
        withAddedSearchFilter(currentFilter).withClearPager()
    }

    override fun replaceSearchFilter(filter: Filter, position: Int) {
        updateSearchInfo { withReplacedSearchFilter(filter, position).withClearPager() }
    }

    override fun onFilterCloseClick(filter: Filter) {
        updateAnalytics("removeCondition")
        updateSearchInfo { withRemovedFilter(filter).withClearPager() }
    }

    override fun onFilterChipClick(filter: Filter) {
        updateAnalytics("editCondition")
        // indexOf gives the chip's position in the current filters, or -1 when the filter is not
        // among them.
        val index = searchInfo.filters.indexOf(filter)
        navigation.openContactFilter(filter, index)
    }


    override fun onSortClick() {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_SORT_BY, "showOptions")
        view.openSortSheet(ListStateStore.CONTACTS)
    }

    private fun updateAnalytics(eventLabel: String, gaAction: GAAction = GAAction.UI_ADVANCED_SEARCH) {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, gaAction, eventLabel)
    }


    /**
     * Toggles the id. Removing the last selected id tells the view that selection has ended, and
     * any other change reports a selection.
     */
    override fun onContactSelected(contact: Contact) {
        if (selectedContacts.contains(contact.id)) {
            selectedContacts.remove(contact.id)
            if (selectedContacts.isEmpty()) view.onLastContactDeselected()
            else view.onContactSelected()
        } else {
            selectedContacts.add(contact.id)
            view.onContactSelected()
        }
    }

    override fun onContactClicked(contact: Contact) {
        navigation.openContactDefails(contact)
    }

    /**
     * Empties the ids without telling the view.
     */
    override fun clearSelectedContacts() = selectedContacts.clear()

    override fun hasSelectedContacts() = selectedContacts.isNotEmpty()

    override val selectedContactAmount get() = selectedContacts.size

    override fun onSendMessageExpand() {
        analyticsUtils.sendClickButton(view.getScreenName(), "sendMessageContacts")
    }


    /**
     * Duplicate ids collapse in the HashSet, and a failed load is ignored, so no navigation
     * happens.
     */
    override fun onCreateNewMessage() {
        analyticsUtils.sendClickButton(view.getScreenName(), "createNewMessage")
        loadSelectedContacts()
            .subscribe({ navigation.openStep1Newsletter(contactsIds = it.toHashSet()) }, {})
            .register(this)
    }

    // With no selection, the ids of all contacts matching the current search are used
    private fun loadSelectedContacts(): Single<List<String>> {

        return if (selectedContacts.isNotEmpty()) {
            Single.just(selectedContacts)
        } else {
            // firstOrError takes the subject's current value at once. The unlimited pager requests
            // every match in one call, and doFinally hides the progress on success, error or
            // disposal.
            searchInfoObservable.firstOrError()
                .doOnSubscribe { view.showProgress() }
                .map { it.withUnlimitedPager() }
                .flatMap { performSearch(it) }
                .map { result -> result.contacts.map { it.id } }
                .doFinally { view.hideProgress() }
        }

    }

    override fun onSelectFromSavedMessages() {
        analyticsUtils.sendClickButton(view.getScreenName(), "selectFromSavedMessage")
        // Passes the same selected or searched ids to the saved-message chooser, and failures are
        // ignored here too.
        loadSelectedContacts()
            .subscribe(navigation::openChooseMessage, {})
            .register(this)
    }

    override fun openSegments() = navigation.openSegments()

    /**
     * The first three keys are for saved state, and the two START_WITH keys are read from the
     * extras passed to bind.
     */
    companion object {
        const val DOWNLOADED_CONTACTS_KEY = "downloadedContacts"
        const val SEARCH_INFO_KEY = "searchInfoObservable"
        const val SELECTED_CONTACTS_KEY = "selectedContacts"
        const val START_WITH_TEXT_SEARCH_KEY = "startWithTextSearch"
        const val START_WITH_FILTER_TEXT_KEY = "startWithFilterText"
    }
}
