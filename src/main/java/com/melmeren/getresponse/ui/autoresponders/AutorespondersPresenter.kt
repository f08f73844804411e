/*
 * Drives the autoresponder list screen: it turns cached autoresponders into display rows and
 * handles the actions taken on them. getDataObservable combines the autoresponder source with the
 * chosen sort, status filters and selected campaigns, then sorts and filters the list. Each
 * remaining autoresponder is wrapped with its campaign names, a permission flag and a deferred
 * request for its sent count. The action handlers call the REST api and show progress while each
 * request runs. On success they hand the result to AutorespondersManager or to navigation, and
 * every subscription is registered with this presenter.
 */
package com.melmeren.getresponse.ui.autoresponders

import android.os.Bundle
import android.view.View
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.Autoresponder
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.createStatsMessage
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.AutorespondersManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.repository.DashboardItemsRepository
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class AutorespondersPresenter(
    private val autoresponderView: AutorespondersContract.View,
    private val navigation: GrNavigation,
    private val data: DataContainer,
    private val autorespondersManager: AutorespondersManager,
    private val dashboardItemsRepository: DashboardItemsRepository,
    private val permissionManager: PermissionManager,
    private val analyticsUtils: AnalyticsUtils,
    private val connection: Connection,
    private val toastUtils: ToastUtils
    ) : BaseListPresenter<AutorespondersContract.AutoresponderData>(analyticsUtils, data, navigation), AutorespondersContract.Presenter {

    override val listStateStore = ListStateStore.AUTORESPONDERS

    override fun getDataObservable(sortObservable: Observable<SortItem>, filtersObservable: Observable<List<FilterItem>>, selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<AutorespondersContract.AutoresponderData>> {
        // Each combined emission is split into the autoresponders, sort item, filters and selected
        // campaigns, so a change to any one input produces a freshly sorted and filtered list.
        return combineLatestToOne(data.timeObserver.observe(), sortObservable, filtersObservable, selectedCampaignsObservable).map { (autoresponders, sortItem, filters, selectedCampaigns) ->
            val sortedAutoresponders = when(sortItem){
                // Name sorts ignore case, so "alpha" and "Beta" come out as alpha, Beta rather
                // than Beta, alpha.
                SortItem.SORT_NAME_A_Z -> autoresponders.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                SortItem.SORT_NAME_Z_A -> autoresponders.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                // Autoresponders on the same cycle day are ordered newest-created first, both here
                // and in the descending variant.
                SortItem.SORT_CYCLE_DAY_ASC -> autoresponders.sortedWith(compareBy<Autoresponder> { it.dayOfCycle }.thenByDescending { it.createdOn })
                SortItem.SORT_CYCLE_DAY_DESC -> autoresponders.sortedWith(compareByDescending<Autoresponder> { it.dayOfCycle }.thenByDescending { it.createdOn })
                // Any sort item not listed below throws inside map, which ends the stream with an
                // error.
                SortItem.SORT_CREATED_ON_ASC -> autoresponders.sortedBy { it.createdOn }
                SortItem.SORT_CREATED_ON_DESC -> autoresponders.sortedByDescending { it.createdOn }

                else -> throw UnsupportedOperationException("Incorrect sort option: ${sortItem.name}")
            }
            // The ids are collected once per emission so the campaign check below is a simple
            // membership test.
            val selectedCampaignsIds = selectedCampaigns.map { it.id }
            // An autoresponder is kept if it matches at least one selected status filter. With
            // both on and off selected, all are kept; with an empty filter list, none are.
            sortedAutoresponders.filter { autoresponder ->
                filters.any { filterItem ->
                    when (filterItem) {
                        FilterItem.on -> autoresponder.isActive
                        FilterItem.off -> !autoresponder.isActive
                        else -> throw UnsupportedOperationException("Incorrect filter option: ${filterItem.analyticsEventName}")
                    }
                }
            }.filter { autoresponder ->
                selectedCampaigns.isEmpty() || autoresponder.campaignId in selectedCampaignsIds
            }
        }.map { autoresponders->
            autoresponders.map { autoresponder ->
                val assignedCampaignsNames = autoresponder.availableCampaignIds.mapNotNull { data.campaignMapObserver.get()[it]?.name }
                // Campaign names come from the current campaign map, and ids with no entry are
                // dropped by mapNotNull. The statistics Single is passed along unsubscribed, so
                // its request runs only when something subscribes to it.
                AutorespondersContract.AutoresponderData(    autoresponder,
                                assignedCampaignsNames,
                                permissionManager.isGrantedReadEmailAnalytics,
                                autoresponderTotalStatistics(autoresponder))}
        }
    }

    companion object {
        /**
         * Wait, in milliseconds, before each per-row sent-count request starts.
         */
        const val DELAY_MS = 1000L
    }
    
    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        // The base bind runs first. The create button appears only when both permissions are
        // granted, and the status filter view is always hidden here.
        view.setupButtonsVisibility(
                filterViewVisible = false,
                fabVisible = permissionManager.isGranted("read/manage_autoresponders", "write/message_send"),
                textSearchVisible = true,
                campaignFilterVisible = true
        )
    }

    /**
     * Completes the timer, then requests totals by autoresponderId and reduces them to the first
     * entry's sent value. An empty result gives 0, for example [] → 0 and [sent=12, …] → 12.
     */
    private fun autoresponderTotalStatistics(autoresponder: Autoresponder): Single<Int> {
        return Observable.timer(DELAY_MS, TimeUnit.MILLISECONDS)
                .ignoreElements()
                .andThen(
                        (connection.api as GetResponseRestApi).autoresponderTotalStatistics(autoresponder.autoresponderId)
                )
                .map { list -> if (list.isEmpty()) 0 else list[0].sent }
    }

    override fun onRefresh() {
        // Both the cache clearing and the reload are always done, and the reload's result and
        // errors are ignored.
        connection.clearMemoryCache(4, 5)
        autorespondersManager.refreshAutoResponders().subscribe({},{}).register(this)
    }

    override fun onMoreViewClicked(clickedview: View, autoresponder: Autoresponder) {
        // The four permission flags are read at click time and passed to the view with the item's
        // menu.
        autoresponderView.showMoreMenuOnView(clickedview,
                autoresponder,
                AutorespondersContract.PermissionInfo(
                        permissionManager.isGrantedReadManageAutoresponders,
                        permissionManager.isGrantedReadEmailAnalytics,
                        permissionManager.isGrantedWriteManageAutoresponders,
                        permissionManager.isGrantedWriteEmailAnalytics
                ))

    }

    override fun onFabClick(fabView: View) {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "createNewAutoresponder")
        navigation.openAutoresponderCreator(fabView)
    }

    override fun onItemClicked(autoresponder: Autoresponder) {
        navigation.openAutoresponderDetails(autoresponder)
    }

    override fun turnOnOffAutoresponder(autoresponder: Autoresponder) {
        // Only ENABLED becomes DISABLED; any other status, DISABLED included, becomes ENABLED.
        val status = if (autoresponder.status == Status.ENABLED) Status.DISABLED else Status.ENABLED
        analyticsUtils.sendClickUi(view.getScreenName(),"turnOnOffAutoresponder")

        (connection.api as GetResponseRestApi).changeAutoresponderStatus(autoresponder.id, status)
                .doOnSubscribe { autoresponderView.showProgress() }
                .doFinally { autoresponderView.hideProgress() }
                .subscribe({
                    // The autoresponder returned by the server is handed to the manager; a failed
                    // request does nothing apart from hiding progress.
                    autorespondersManager.refreshAutoresponder(it)
                }, { })
                .register(this)
    }

    override fun reportAutoresponder(title: String,autoresponder: Autoresponder) {
        analyticsUtils.sendClickUi(view.getScreenName(),"reportAutoresponder")

        (connection.api as GetResponseRestApi).autoresponderTotalStatistics(autoresponder.id)
                .doOnSubscribe { autoresponderView.showProgress() }
                .doFinally { autoresponderView.hideProgress() }
                .subscribe({
                    // The statistics are formatted with the view's activity. If the response
                    // arrives when getActivity() returns null, the !! throws.
                    navigation.openEmailCreator(title, it.createStatsMessage(view.getActivity()!!))
                }, { })
                .register(this)

    }

    override fun deleteAutoresponder(autoresponder: Autoresponder) {

        analyticsUtils.sendClickUi(view.getScreenName(),"deleteAutoresponder")

        // The deletion goes by autoresponderId through connection.api without the cast used by the
        // other calls.
        connection.api
                .deleteAutoresponder(autoresponder.autoresponderId)
                .doOnSubscribe { autoresponderView.showProgress()}
                .doFinally { autoresponderView.hideProgress() }
                .subscribe({
                    // The local list loses the item only after the server delete succeeds. On
                    // error it stays, and no message is shown.
                    autorespondersManager.removeAutoresponder(autoresponder)
                }, { })
                .register(this)

    }

    override fun editAutoresponder(autoresponder: Autoresponder) {
        analyticsUtils.sendClickUi(view.getScreenName(),"editAutoresponder")
        (connection.api as GetResponseRestApi).autoresponder(autoresponder.id)
                .doOnSubscribe { autoresponderView.showProgress() }
                .doFinally { autoresponderView.hideProgress() }
                .subscribe({
                    // Navigation happens only after the fetch succeeds, with the fetched details.
                    navigation.openStep5AutoresponderSummary(it)
                }, {  })
                .register(this)
    }

    override fun pinAutoresponder(autoresponder: Autoresponder) {
        // The repository both toggles the pin and reports the outcome. Any state other than
        // REMOVED or ADDED sends no event and shows no toast.
        val state = dashboardItemsRepository.toggleAutoResponderPin(autoresponder)
        when(state){
            DashboardItemsRepository.ToggleState.REMOVED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "unpinAutoresponder")
                toastUtils.showInfo(R.string.unpin_message)
            }
            DashboardItemsRepository.ToggleState.ADDED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "pinAutoresponder")
                toastUtils.showInfo(R.string.pin_message)
            }
            else -> { }
        }
    }

    override fun onDeleteAutoresponderClicked(autoresponder: Autoresponder) {
        // This only asks for confirmation; the request itself is made by deleteAutoresponder.
        autoresponderView.showDeleteDialog(autoresponder)
    }
}
