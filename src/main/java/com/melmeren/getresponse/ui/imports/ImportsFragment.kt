/*
 * Shows the imports list. Each Import row is bound to item_import, and toolbar dropdown and row
 * taps go to the injected presenter. Both the presenter and the toolbar dropdown factory are
 * resolved lazily through Koin with the hosting activity as a parameter. onViewBound first runs
 * the base setup and then builds the contacts dropdown on customToolbar. initAdapter registers the
 * row binder that the base list uses.
 */
package com.melmeren.getresponse.ui.imports

import com.afollestad.materialdialogs.MaterialDialog
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.api.rest.models.imports.ImportStatus
import com.melmeren.getresponse.databinding.ItemImportBinding
import com.melmeren.getresponse.extensions.getItemColor
import com.melmeren.getresponse.extensions.translationKey
import com.melmeren.getresponse.extensions.setInvisible
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ImportsFragment : BaseListFragment(), ImportsContract.View, HasTitle {

    /**
     * Lazy injection means the presenter is created on first access, so activity must be attached
     * by then or a null parameter is passed.
     */
    override val presenter by inject<ImportsContract.Presenter>() { parametersOf(activity) }
    private val toolbarDropdownFactory by inject<ToolbarDropdownFactory> { parametersOf(activity) }
    override fun getScreenName() = "Imports list"
    override val emptyViewTextAfterFilterId: Int = R.string.no_imports
    override val title: String
        get() = getString(R.string.imports)
    override val subtitle: String
        get() = ""

    override fun onViewBound() {
        // The base call must run first because customToolbar, used below, is expected to be set up
        // by it.
        super.onViewBound()
        toolbarDropdownFactory.createContactsDropdown(
            toolbar = customToolbar,
            onSummaryClick = { presenter.openContactsSummary() },
            onContactsClick = { presenter.openContacts() },
            onManageListClick = { presenter.onManageListsClick() },
            onSegmentsClick = { presenter.openSegments() }
        )
    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Registers a binder keyed by the Import class, so the adapter inflates item_import and
        // runs this block for every Import item it shows.
        adapter.creators[TypeResolver(Import::class.java)] = ViewBinder(R.layout.item_import, fun ItemImportBinding.(import: Import) {
            importCampaign.text = import.campaign.name
            importStartedOn.text = DateUtils.getCreatedOnString(context, import.createdOn)
            import.finishedOn?.let { importFinishedOn.text = DateUtils.getFinishedOnString(context, it) }
            // The finished text is only assigned when a date exists, so hiding the view on null
            // keeps a recycled row from showing an earlier item's date.
            importFinishedOn.setInvisible(import.finishedOn == null)
            importStatus.apply {
                text = getString(import.status.translationKey)
                // The !! throws if the fragment is detached when a row is bound.
                setTextColor(import.status.getItemColor(this@ImportsFragment.context!!))
            }
            importUploadedCount.text = getString(R.string.uploaded_, import.statistics.uploaded)

            root.setOnClickListener {
                // Only FINISHED imports open the details screen. Any other status shows an
                // informational dialog and does not navigate.
                if (import.status == ImportStatus.FINISHED)
                    presenter.openImportDetails(import)
                else
                    MaterialDialog.Builder(context!!).title(R.string.import_wait_for_finish_title)
                        .content(R.string.import_wait_for_finish_description)
                        .positiveText(R.string.ok).show()
            }
        })
    }
}
