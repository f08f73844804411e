/*
 * Loads automation workflows into a shared data cache and builds global search categories, account
 * activity entries and status updates from that cache. downloadAutomations fetches workflows only
 * when the "write/automation" permission is granted and stores them under a caller-supplied
 * ObservableTransaction. refreshAutomations makes its own transaction and commits it once that
 * download completes. The search and activity methods read data.workflowsObserver and
 * data.automationMessagesObserver synchronously, so they show whatever the last download or status
 * update left there.
 */
package com.melmeren.getresponse.managers

import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator
import com.github.kubatatami.judonetworking.callbacks.Callback
import com.github.kubatatami.judonetworking.callbacks.DecoratorCallback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.api.rest.models.Workflow
import com.melmeren.getresponse.api.rest.models.workflows.Status
import com.melmeren.getresponse.fragments.account_activity.items.WorkflowStartedOnView_
import com.melmeren.getresponse.fragments.account_activity.items.WorkflowStoppedOnView_
import com.melmeren.getresponse.models.account_activity.AccountActivityItem
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.LocalDateTime

open class AutomationManager : Manager(), AccountActivityItemsSource {

    /**
     * Must be assigned before any workflow search runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var vectorDrawableUtils: VectorDrawableUtils

    fun downloadAutomations(transaction: ObservableTransaction): Completable {
        // The permission check sits inside fromCallable, so it runs on each subscription rather
        // than when this method is called.
        return Single.fromCallable { permissionManager.isGranted("write/automation") }
                .flatMapCompletable {
                    if (it)
                        // The fetched list is stored under the given transaction, and
                        // ignoreElement reduces the Single to a Completable. Without the
                        // permission, the stream completes with no request and the cache keeps its
                        // old contents.
                        connection.api.workflows().doOnSuccess { workflows -> data.workflowsObserver.set(workflows, transaction) }.ignoreElement()
                    else
                        Completable.complete()
                }
    }

    fun addLocalWorkflowSearchCategory(
            filter: String,
            globalSearchModels: MutableList<GlobalSearchCategory>,
            openAllMatches: GlobalSearchCategory.OpenAllMatches,
            openItemListener: GlobalSearchItem.OpenItemListener<Workflow>
    ) {
        if (permissionManager.isGranted("write/automation")) {
            // The category is added even when no workflow matches, in which case its item list is
            // empty.
            globalSearchModels.add(GlobalSearchCategory(context.getString(R.string.cycles),
                    getGlobalSearchItem(filter, openItemListener),
                    false,
                    openAllMatches))
        }
    }

    /**
     * Matching is a case-insensitive substring test, so filter "wel" matches "Welcome flow", and
     * an empty filter matches every cached workflow. The icon depends on whether the workflow is
     * active.
     */
    private fun getGlobalSearchItem(filter: String, openItemListener: GlobalSearchItem.OpenItemListener<Workflow>): List<GlobalSearchItem<Workflow>> =
            data.workflowsObserver.get()
                    .filter { it.name.contains(filter, ignoreCase = true) }
                    .map { workflow ->
                        GlobalSearchItem(workflow.workflowId,
                                workflow.name,
                                vectorDrawableUtils.getAutomationDrawable(workflow.isActive),
                                workflow,
                                openItemListener)
                    }

    fun addLocalNewsletterSearchCategory(
            filter: String,
            globalSearchModels: MutableList<GlobalSearchCategory>,
            openAllMatches: GlobalSearchCategory.OpenAllMatches,
            openItemListener: GlobalSearchItem.OpenItemListener<Newsletter>
    ) {
        // Both checks must pass, so the newsletter permission alone is not enough.
        if (permissionManager.isGranted("write/automation")
                && permissionManager.shouldShowNewsletters()) {
            globalSearchModels.add(GlobalSearchCategory(context.getString(R.string.automation_messages),
                    getGlobalNewsletterSearchItem(filter, openItemListener),
                    false,
                    openAllMatches
            ))
        }
    }

    /**
     * Filters first, then sorts the matches with MessageManager's default comparator, so results
     * keep that order. Image URLs are resolved against connection.imageDomain.
     */
    private fun getGlobalNewsletterSearchItem(filter: String, openItemListener: GlobalSearchItem.OpenItemListener<Newsletter>): List<GlobalSearchItem<Newsletter>> =
        data.automationMessagesObserver.get()
                .filter { it.nameContainsIgnoringCase(filter) }
                .sortedWith(MessageManager.getDefaultMessagesComparator())
                .map { newsletter ->
                    GlobalSearchItem(newsletter.id,
                            newsletter.name,
                            newsletter.getImageUrl(connection.imageDomain, true),
                            newsletter,
                            openItemListener)
                }

    fun updateWorkflowStatus(workflowId: String, workflowStatus: Status, callback: Callback<Workflow>) {
        connection.api.changeWorkflowStatus(workflowId,
                workflowStatus,
                DecoratorCallback.Builder(callback).onSuccess(object : BinaryOperator<Workflow> {
                    // Runs only when the server call succeeds, so a failed change leaves the cache
                    // untouched.
                    override fun invoke(changedWorkflow: Workflow) {
                        // Replace the cached workflow with the updated one
                        val workflows = data.workflowsObserver.get().toMutableList()
                        // If the changed workflow is not in the cache yet, it is added instead.
                        val index = workflows.indexOfFirst { it.workflowId == changedWorkflow.workflowId }
                        if (index >= 0) workflows[index] = changedWorkflow else workflows.add(changedWorkflow)
                        // Stores the list with no transaction, unlike downloadAutomations.
                        data.workflowsObserver.set(workflows)
                    }
                }))
    }

    /**
     * Started entries are appended before stopped ones and are not sorted by date. Returns an
     * empty list when shouldShowAutomation is false, a different check from the one that guards
     * downloading.
     */
    override fun getAccountActivityItems(afterDate: LocalDateTime): List<AccountActivityItem<*, *>> {
        val result = ArrayList<AccountActivityItem<*, *>>()

        if (permissionManager.shouldShowAutomation()) {
            addStartedWorkflowItems(afterDate, result)
            addStoppedWorkflowItems(afterDate, result)
        }

        return result
    }

    private fun addStartedWorkflowItems(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        for (workflow in data.workflowsObserver.get()) {
            val dateStart = workflow.dateStart
            // Both bounds are exclusive: a start exactly at afterDate, or one later than the
            // current time, gives no entry.
            if (dateStart.isAfter(afterDate) && dateStart.isBefore(LocalDateTime.now())) {
                items.add(AccountActivityItem(dateStart, WorkflowStartedOnView_::class.java, workflow))
            }
        }
    }

    private fun addStoppedWorkflowItems(afterDate: LocalDateTime, items: MutableList<AccountActivityItem<*, *>>) {
        for (workflow in data.workflowsObserver.get()) {
            val dateStop = workflow.dateStop
            // Workflows without a stop date give no entry. A workflow both started and stopped
            // inside the window yields two items, one from each method.
            if (dateStop != null && dateStop.isAfter(afterDate) && dateStop.isBefore(LocalDateTime.now())) {
                items.add(AccountActivityItem(dateStop, WorkflowStoppedOnView_::class.java, workflow))
            }
        }
    }

    /**
     * The transaction is created when this method is called and committed only after a successful
     * download. If the download fails, commit is never called.
     */
    fun refreshAutomations(): Completable =
            Single.just(ObservableTransaction())
                    .flatMapCompletable { transaction ->
                        downloadAutomations(transaction).doOnComplete { transaction.commit() }
                    }
}
