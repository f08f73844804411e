/*
 * Presenter for the workflow list screen. It joins the stored workflows with the current sort and
 * filter choices, then sorts the list and filters it. Clicks and menu actions go to navigation. A
 * refresh clears the connection's memory cache and then asks the automation manager to reload. Any
 * refresh error is shown to the user as a toast.
 */
package com.melmeren.getresponse.ui.automation

import android.os.Bundle

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Workflow
import com.melmeren.getresponse.connection.Connection
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.extensions.combineLatestToOne
import com.melmeren.getresponse.extensions.observe
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.AutomationManager
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.ui.base_list.BaseListPresenter
import com.melmeren.getresponse.ui.filterBottomSheet.FilterItem
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

import io.reactivex.Observable

class WorkflowsPresenter(
        private val navigation: GrNavigation,
        private val data: DataContainer,
        private val connection: Connection,
        private val workflowsManager: AutomationManager,
        private val analyticsUtils: AnalyticsUtils) : BaseListPresenter<Workflow>(analyticsUtils, data, navigation), WorkflowsContract.Presenter {

    override val listStateStore = ListStateStore.WORKFLOW

    override fun getDataObservable(sortObservable: Observable<SortItem>, filtersObservable: Observable<List<FilterItem>>, selectedCampaignsObservable: Observable<List<Campaign>>): Observable<List<Workflow>> {
        // combineLatestToOne emits again each time the workflows, the sort or the filters change,
        // so the list is rebuilt from the latest value of all three.
        return combineLatestToOne(data.workflowsObserver.observe(), sortObservable, filtersObservable)
                .map { (workflows, sortItem, filters) ->
                    workflows
                            .let {
                                // Only the six sort options below are handled; any other SortItem
                                // throws, which fails the stream rather than showing an unsorted
                                // list.
                                when (sortItem) {
                                    // The name comparison ignores case, so "beta", "Alpha",
                                    // "gamma" sort as Alpha, beta, gamma rather than putting
                                    // capitals first.
                                    SortItem.SORT_NAME_A_Z -> it.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { workflow -> workflow.name })
                                    SortItem.SORT_NAME_Z_A -> it.sortedWith(compareByDescending(String.CASE_INSENSITIVE_ORDER) { workflow -> workflow.name })
                                    SortItem.STARTS_ON_ASC -> it.sortedBy { workflow -> workflow.dateStart }
                                    SortItem.STARTS_ON_DESC -> it.sortedByDescending { workflow -> workflow.dateStart }
                                    SortItem.ENDS_ON_ASC -> it.sortedBy { workflow -> workflow.dateStop }
                                    SortItem.ENDS_ON_DESC -> it.sortedByDescending { workflow -> workflow.dateStop }
                                    else -> throw UnsupportedOperationException("Incorrect sort option: ${sortItem.name}")
                                }
                            }
                            .filter { workflow ->
                                filters.any { item ->
                                    when(item) {
                                        // A workflow stays if it matches any selected filter. With
                                        // both filters selected every workflow passes; with an
                                        // empty filter list, any returns false and the list comes
                                        // out empty.
                                        FilterItem.published -> workflow.isActive
                                        FilterItem.drafts -> !workflow.isActive
                                        else -> throw UnsupportedOperationException("Incorrect filter option: ${item.analyticsEventName}")
                                    }
                                }
                            }
                }
    }

    override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
        super.bind(extras, savedInstanceState)
        // Of the six visibility flags, only the last one is passed as true.
        view.setupButtonsVisibility(false, false,  false, false, false, true)
    }

    override fun onItemClicked(workflow: Workflow) {
        navigation.openWorkflowDetails(workflow)
    }

    override fun onRefresh() {
        // The cache is cleared before the reload starts.
        connection.clearMemoryCache(22)
        workflowsManager.refreshAutomations()
                .subscribe({

                }, {
                    // A failed refresh is reported through a toast and does not change the list
                    // already shown.
                    view.handleErrorAndShowToast(it)
                })
                .register(this)
    }

    override fun openMessages() {
        navigation.openWorkflowMessages()
    }
}
