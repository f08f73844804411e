/*
 * Shows automation workflows on the shared list screen. Koin supplies the presenter and toolbar
 * helper, with the hosting activity as the injection parameter. Each Workflow row is bound into
 * the webinar item layout, which gets its name, start and end dates, and an icon chosen by its
 * active state. Taps on a row and selections in the toolbar dropdown go to the presenter. The
 * companion factory saves a search filter in the fragment arguments.
 */
package com.melmeren.getresponse.ui.automation

import android.os.Bundle
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Workflow
import com.melmeren.getresponse.databinding.ItemWebinarBinding
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WorkflowsFragment : BaseListFragment(), WorkflowsContract.View {

    /**
     * Resolved lazily on first access, which passes in the activity the fragment has at that time.
     */
    override val presenter: WorkflowsContract.Presenter by inject {
        parametersOf(activity)
    }

    private val vectorDrawableUtils: VectorDrawableUtils by inject()

    override val emptyViewTextAfterFilterId: Int
        get() = R.string.we_cant_find_any_workflow

    private val toolbarDropdownFactory: ToolbarDropdownFactory by inject {
        parametersOf(activity)
    }

    override val title: String get() = getString(R.string.automation_workflows)

    override fun onViewBound() {
        super.onViewBound()
        // Runs after the base setup. Picking from the automation dropdown only triggers the
        // presenter's messages navigation.
        toolbarDropdownFactory.createAutomationDropdown(getCustomToolbar()) {
            presenter.openMessages()
        }
    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        adapter.creators.put(TypeResolver(Workflow::class.java),
                ViewBinder(R.layout.item_webinar, fun ItemWebinarBinding.(workflowData: Workflow) {
                    nameView.text = workflowData.name
                    dateView.text = DateUtils.getStartAtString(context, workflowData.dateStart)
                    date2View.text = DateUtils.getEndAtString(context, workflowData.dateStop)
                    // Hides the second date line when a workflow has no stop date, so an
                    // open-ended workflow shows only its start date.
                    date2View.setGone(workflowData.dateStop == null)

                    iconView.setImageDrawable(vectorDrawableUtils.getAutomationDrawable(workflowData.isActive))

                    // Captures this row's workflow so the click reports the item that was bound.
                    root.setOnClickListener { presenter.onItemClicked(workflowData) }
                }))
    }

    override fun getScreenName() = "Automation Workflows"

    override val subtitle: String get() = ""

    companion object {

        @JvmOverloads
        @JvmStatic
        fun create(filter: String = ""): WorkflowsFragment {
            val fragment = WorkflowsFragment()
            val bundle = Bundle()
            // The key is written even for the empty default filter, so arguments always hold it.
            bundle.putString("searchText", filter)
            fragment.arguments = bundle
            return fragment
        }
    }

}
