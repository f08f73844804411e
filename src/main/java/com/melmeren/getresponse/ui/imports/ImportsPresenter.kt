/*
 * Presenter for the imports list. It gives the shared paged list logic pages of imports from the
 * repository and turns toolbar and row actions into navigator calls. bind runs the base setup and
 * then hides the floating action button. A refresh clears a memory cache on the connection before
 * the base refresh reloads.
 */
package com.melmeren.getresponse.ui.imports

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.GrPagedRequest
import com.melmeren.getresponse.models.GrPagedResponse
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.repository.ImportsRepository
import com.melmeren.getresponse.ui.base_list.BasePagedListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import io.reactivex.Single

class ImportsPresenter(
    private val navigator: GrNavigation,
    private val connection: Connection,
    private val permissionManager: PermissionManager,
    private val importsRepository: ImportsRepository,
    analyticsUtils: AnalyticsUtils,
    data: DataContainer
) : BasePagedListPresenter<Import>(analyticsUtils, data, navigator), ImportsContract.Presenter {
    override fun getListStateStore() = ListStateStore.IMPORTS
    /**
     * True only when the permission manager grants "read/statistics_email_analytics".
     */
    override fun isGrantedContactSummary(): Boolean {
        return permissionManager.isGranted("read/statistics_email_analytics")
    }

    /**
     * Called by the base paged presenter for each page. Only the sort and the paging request reach
     * the repository, so the page comes from getImports alone.
     */
    override fun getData(
        grPagedRequest: GrPagedRequest,
        sort: SortItem,
        filters: List<FilterItem>,
        textFilter: String,
        campaigns: List<Campaign>
    ): Single<GrPagedResponse<Import>> = importsRepository.getImports(sort, grPagedRequest)

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        // The base bind runs first so the view is attached before its button visibility is
        // changed.
        super.bind(extras, savedInstanceState)
        view.setupButtonsVisibility(fabVisible = false)
    }

    override fun openContactsSummary() {
        navigator.openContactsSummary()
    }

    override fun openContacts() {
        navigator.openContactList(inSearchMode = false)
    }

    override fun onManageListsClick() {
        navigator.openManageLists()
    }

    override fun openSegments() {
        navigator.openSegments()
    }

    override fun onRefresh() {
        // The cache is cleared before the base refresh so the reload does not serve cached data
        // held in memory.
        connection.clearMemoryCache(23)
        super.onRefresh()
    }

    override fun openImportDetails(import: Import) {
        navigator.openImportDetails(import)
    }
}
