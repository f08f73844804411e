/*
 * Presenter for the autofunnel list screen, built on the shared list presenter. getDataObservable
 * combines the stored autofunnels with the current sort and filter choices and returns a sorted,
 * filtered list. The other methods handle screen setup, opening a funnel's details,
 * pull-to-refresh through the manager, and reporting a search analytics event.
 */
package com.melmeren.getresponse.ui.autofunnels

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.AutofunnelManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Observable

class AutofunnelsPresenter(private val navigation: GrNavigation,
                           private val data: DataContainer,
                           private val autofunnelManager: AutofunnelManager,
                           private val analyticsUtils: AnalyticsUtils) :
        BaseListPresenter<Autofunnel>(analyticsUtils, data, navigation), AutofunnelsContract.Presenter {
    override val listStateStore: ListStateStore = ListStateStore.AUTOFUNNELS

    override fun getDataObservable(
        sortObservable: Observable<SortItem>,
        filtersObservable: Observable<List<FilterItem>>,
        selectedCampaignsObservable: Observable<List<Campaign>>
    ): Observable<List<Autofunnel>> {
        // Destructuring gives the autofunnel list, the sort item and the filter list, and a new
        // result is built from the latest three values.
        return combineLatestToOne(data.autofunnelsObserver.observe(), sortObservable, filtersObservable)
                .map { (list, sort, filters) ->
                    val sorted = when (sort) {
                        // Case-insensitive ordering keeps "alpha" before "Beta"; a plain String
                        // comparison would put "Beta" first because uppercase letters sort lower.
                        SortItem.SORT_NAME_A_Z -> list.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.SORT_NAME_Z_A -> list.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                        SortItem.SORT_CREATED_ON_ASC -> list.sortedBy { it.createdOn }
                        SortItem.SORT_CREATED_ON_DESC -> list.sortedByDescending { it.createdOn }
                        else -> throw UnsupportedOperationException("Incorrect sort option: ${sort.name}")
                    }
                    // An item must match at least one funnel-type filter and at least one status
                    // filter. With filters [leadFunnel, enabled], an ENABLED "lead" item is kept,
                    // while a DISABLED "lead" item and an ENABLED "sales" item are dropped. If
                    // filters has no type entries or no status entries, the result is empty.
                    return@map sorted
                            .filter { listItem ->
                                return@filter filters.any { filterType ->
                                    return@any when (filterType) {
                                        // The type strings are compared exactly, so a case
                                        // difference or unknown type matches none of the type
                                        // filters.
                                        FilterItem.fullSalesFunnel -> listItem.type == "sales"
                                        FilterItem.quickSalesFunnel -> listItem.type == "sales_quick"
                                        FilterItem.leadFunnel -> listItem.type == "lead"
                                        FilterItem.leadMagnetFunnel -> listItem.type == "lead_magnet"
                                        FilterItem.webinarFreeFunnel -> listItem.type == "webinar_free"
                                        FilterItem.webinarPaidFunnel -> listItem.type == "webinar_paid"
                                        else -> false
                                    }
                                }
                            }.filter { listItem ->
                                return@filter filters.any { statusFilter ->
                                    return@any when (statusFilter) {
                                        // Only status filters count in this pass, and type filters
                                        // fall to false, so the two passes do not interfere.
                                        FilterItem.enabled -> listItem.status == Status.ENABLED
                                        FilterItem.disabled -> listItem.status == Status.DISABLED
                                        else -> false
                                    }
                                }
                            }
                }
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The base bind runs first, which prepares the view before the button visibility is
        // changed here.
        super.bind(extras, savedInstanceState)
        // the first two buttons keep their default visibility
        view.setupButtonsVisibility(
                campaignFilterVisible = false,
                fabVisible = false,
                viewTypeSwitchVisible = false,
                textSearchVisible = true)
    }

    override fun openAutofunnelDetails(autofunnel: Autofunnel) {
        navigation.openAutofunnelDetails(autofunnel)
    }

    /**
     * The refresh's success and error are both ignored here, and register(this) hands the
     * subscription to this presenter.
     */
    override fun onRefresh() {
        autofunnelManager.refreshAutofunnels()
                .subscribe({}, {}).register(this)
    }

    /**
     * The screen name is sent twice, both as the screen and as the event label.
     */
    override fun onSearchExpand() {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.SEARCH_ACTION, GAAction.FOCUS, view.getScreenName())
    }
}
