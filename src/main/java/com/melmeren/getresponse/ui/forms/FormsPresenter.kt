/*
 * Builds the forms list screen by merging the stored forms with the user's sort option,
 * publish-status filters and campaign selection, then turning each remaining form into a row that
 * carries its campaign name. getDataObservable recomputes the list whenever any of its four
 * sources emits. bind chooses which toolbar controls appear. The other methods pass clicks,
 * refreshes and pin toggles on to navigation, the forms manager and the dashboard repository. Pin
 * changes are reported to analytics and confirmed with a toast.
 */
package com.melmeren.getresponse.ui.forms

import android.os.Bundle

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Form
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.CampaignsManager
import com.melmeren.getresponse.managers.FormsManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.repository.DashboardItemsRepository
import com.melmeren.getresponse.repository.DashboardItemsRepository.ToggleState
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

class FormsPresenter(
    private val navigation: GrNavigation,
    private val data: DataContainer,
    private val connection: Connection,
    private val formsManager: FormsManager,
    private val campaignsManager: CampaignsManager,
    private val dashboardItemsRepository: DashboardItemsRepository,
    private val analyticsUtils: AnalyticsUtils
) : BaseListPresenter<FormsContract.FormData>(analyticsUtils, data, navigation), FormsContract.Presenter {
    
    override val listStateStore = ListStateStore.FORMS
    
    override fun getDataObservable(
        sortObservable: Observable<SortItem>,
        filtersObservable: Observable<List<FilterItem>>,
        selectedCampaignsObservable: Observable<List<Campaign>>
    ): Observable<List<FormsContract.FormData>> {
        // The destructured result holds the latest value from each of the four sources, in the
        // order they are passed here.
        return combineLatestToOne(
            data.formsObserver.observe(), sortObservable, filtersObservable, selectedCampaignsObservable
        )
            .map { (forms, currentSortOption, activeFilters, selectedCampaigns) ->
                val sortedForms = when (currentSortOption) {
                    // Names are compared ignoring case, so "apple" and "Banana" sort as apple,
                    // Banana rather than Banana, apple. Any sort option other than these four
                    // throws inside the stream.
                    SortItem.SORT_NAME_A_Z -> forms.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                    SortItem.SORT_NAME_Z_A -> forms.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { it.name })
                    SortItem.SORT_CREATED_ON_ASC -> forms.sortedBy { it.createdOn }
                    SortItem.SORT_CREATED_ON_DESC -> forms.sortedByDescending { it.createdOn }
                    else -> throw UnsupportedOperationException("Incorrect sort option: ${currentSortOption.name}")
                }
                // A form stays if it matches at least one active filter. With both published and
                // unPublished active, every form stays. With an empty filter list, every form is
                // dropped. Any other filter kind throws.
                sortedForms
                    .filter { form ->
                        activeFilters.any { filter ->
                            when (filter) {
                                FilterItem.published -> form.isEnabled
                                FilterItem.unPublished -> !form.isEnabled
                                else -> throw UnsupportedOperationException(
                                    "Incorrect filter option: ${filter.analyticsEventName}"
                                )
                            }
                        }
                    }
                    // No selected campaigns means forms from every campaign are shown
                    .filter { form -> selectedCampaigns.isEmpty() || selectedCampaigns.contains(form.campaign) }
            }.map { it.map { FormsContract.FormData(it, campaignsManager.getCampaignName(it.campaign.id)) } }
    }
    
    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The base bind runs before the view is configured. This screen hides the filter and
        // view-type controls and shows text search and the campaign filter.
        super.bind(extras, savedInstanceState)
        view.setupButtonsVisibility(
            filterViewVisible = false, viewTypeSwitchVisible = false,
            textSearchVisible = true, campaignFilterVisible = true
        )
    }
    
    override fun isPinedToDashboard(form: Form) = dashboardItemsRepository.isFormPined(form)
    
    override fun onItemClicked(form: Form) {
        navigation.openFormDetails(form)
    }
    
    override fun onRefresh() {
        connection.clearMemoryCache(12)
        // Both subscribe handlers are empty, so the refresh result is not used here. The
        // subscription is registered with this presenter.
        formsManager.refreshForms().subscribe({}, {}).register(this)
    }
    
    override fun pinUnPinMessage(form: Form) {
        // toggleFormPin reports the state after the toggle. Only REMOVED and ADDED send an
        // analytics event and show a toast; any other state does nothing.
        when (dashboardItemsRepository.toggleFormPin(form)) {
            ToggleState.REMOVED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "unpinForm")
                view.showInfoToast(R.string.unpin_form)
            }
            ToggleState.ADDED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "pinForm")
                view.showInfoToast(R.string.pin_form)
            }
            else -> Unit
        }
    }
}
