/*
 * Shows the statistics of one contact import as a list of four cards: a header with campaign,
 * dates and status, a general chart with approved and rejected totals, and breakdowns of approved
 * and rejected contacts. onViewBound registers one binder per small wrapper class on the outer
 * adapter. updateData wraps the same Import in those four classes, so the order of that list fixes
 * the order of the cards. Each statistics card fills its own nested list of ImportRow items
 * through registerStatsSection, which is where every count is turned into a share of the uploaded
 * total.
 */
package com.melmeren.getresponse.ui.imports.details

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.api.rest.models.imports.ImportStatistics
import com.melmeren.getresponse.databinding.ItemImportDetailsDetailStatsBinding
import com.melmeren.getresponse.databinding.ItemImportDetailsGeneralStatsBinding
import com.melmeren.getresponse.databinding.ItemImportDetailsHeaderBinding
import com.melmeren.getresponse.databinding.ItemImportStatsRowBinding
import com.melmeren.getresponse.extensions.getItemColor
import com.melmeren.getresponse.extensions.processedCorrectly
import com.melmeren.getresponse.extensions.translationKey
import com.melmeren.getresponse.extensions.setInvisible
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils
import com.melmeren.getresponse.views.NumberFormatter
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import kotlinx.android.synthetic.main.fragment_import_details.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ImportDetailsFragment : BaseMvpFragment<ImportDetailsContract.View, ImportDetailsContract.Presenter>(), ImportDetailsContract.View, HasTitle {

    override val layoutId = R.layout.fragment_import_details

    override val title: String
        get() {
            return getString(R.string.import_statistics)
        }

    /**
     * Resolved lazily by Koin, with the hosting activity passed as the parameter when the
     * presenter is first read.
     */
    override val presenter by inject<ImportDetailsContract.Presenter>{ parametersOf(activity) }

    override fun onViewBound() {
        // The adapter field is created with the fragment, so it already exists here; binders only
        // run once updateData supplies items.
        recyclerView.adapter = adapter
        adapter.creators.put(
            TypeResolver(ImportHeader::class.java),
            ViewBinder(R.layout.item_import_details_header) { binding: ItemImportDetailsHeaderBinding, data: ImportHeader ->
                binding.importCampaign.text = data.import.campaign.name
                binding.importStartedOn.text = DateUtils.getCreatedOnString(context, data.import.createdOn)
                // The finished date is written only when present; the next line hides the view
                // while finishedOn is null, so an unfinished import shows only its start date.
                data.import.finishedOn?.let { finishedOn ->
                    binding.importFinishedOn.text = DateUtils.getFinishedOnString(context, finishedOn)
                }
                binding.importFinishedOn.setInvisible(data.import.finishedOn == null)
                binding.importStatus.text = getString(data.import.status.translationKey)
                // context!! throws if a card is bound while the fragment is detached.
                binding.importStatus.setTextColor(data.import.status.getItemColor(context!!))
            })

        adapter.creators.put(
            TypeResolver(ImportGlobalStatistics::class.java),
            ViewBinder(R.layout.item_import_details_general_stats) { binding: ItemImportDetailsGeneralStatsBinding, data: ImportGlobalStatistics ->
                binding.statsCircle.initData(data.import.statistics.processedCorrectly.toFloat(), data.import.statistics.uploaded.toFloat(), true)
                binding.statsCountValue.text = data.import.statistics.uploaded.toString()
                // Both rows are measured against uploaded: with 200 uploaded, 150 processed
                // correctly and 50 invalid, the rows read 75% approved and 25% rejected.
                registerStatsSection(binding.title, R.string.general_statistics, binding.generalStatsDetails, listOf(
                    ImportRow(data.import.statistics.processedCorrectly, getString(R.string.approved), data.import.statistics.uploaded, R.color.green),
                    ImportRow(data.import.statistics.invalid, getString(R.string.rejected), data.import.statistics.uploaded, R.color.red)
                ))
            })

        adapter.creators.put(
            TypeResolver(ImportApprovedContacts::class.java),
            ViewBinder(R.layout.item_import_details_detail_stats) { binding: ItemImportDetailsDetailStatsBinding, data: ImportApprovedContacts ->
                registerStatsSection(binding.title, R.string.approved_contacts, binding.statsDetails, listOf(
                    ImportRow(data.importStatistics.addedToList, getString(R.string.new_), data.importStatistics.uploaded, R.color.green),
                    ImportRow(data.importStatistics.updated, getString(R.string.updated), data.importStatistics.uploaded, R.color.green)))
            })

        // Each of the six error counts is divided by the uploaded total, not by the number
        // rejected, so these percentages are shares of every uploaded contact.
        adapter.creators.put(
            TypeResolver(ImportRejectedContacs::class.java),
            ViewBinder(R.layout.item_import_details_detail_stats) { binding: ItemImportDetailsDetailStatsBinding, data: ImportRejectedContacs ->
                registerStatsSection(binding.title, R.string.rejected_contacts, binding.statsDetails, listOf(
                    ImportRow(data.import.errorStatistics.blacklist, getString(R.string.blacklisted), data.import.statistics.uploaded, R.color.red),
                    ImportRow(data.import.errorStatistics.invalidDomains, getString(R.string.invalidDomains), data.import.statistics.uploaded, R.color.red),
                    ImportRow(data.import.errorStatistics.policyFailures, getString(R.string.policyFailures), data.import.statistics.uploaded, R.color.red),
                    ImportRow(data.import.errorStatistics.syntaxErrors, getString(R.string.syntaxErrors), data.import.statistics.uploaded, R.color.red),
                    ImportRow(data.import.errorStatistics.alreadyInQueue, getString(R.string.alreadyInQueue), data.import.statistics.uploaded, R.color.red),
                    ImportRow(data.import.errorStatistics.mismatchedCriteria, getString(R.string.mismatched_criteria), data.import.statistics.uploaded, R.color.red)
                ))
            })
    }

    private fun registerStatsSection(title: TextView, titleText: Int, listView: RecyclerView, items: List<ImportDetailsFragment.ImportRow>) {
        title.text = getString(titleText)
        // A card can be bound again when it is recycled, and without this check every bind would
        // stack one more divider.
        if (listView.itemDecorationCount == 0)
            listView.addItemDecoration(RecyclerViewUtils.getStandardHorizontalDivider(context!!))
        // A new nested adapter is built on each bind and replaces whatever the list held before,
        // so rows from an earlier bind are not kept.
        val adapter = BindingRVAdapter()
        registerImportRow(adapter)
        adapter.setData(items)
        listView.adapter = adapter
    }

    /**
     * Lazily injected; only the row binder reads it, when it formats percentages.
     */
    private val numberFormatter by inject<NumberFormatter>()

     private fun registerImportRow(adapter: BindingRVAdapter) {
        adapter.creators.put(
            TypeResolver(ImportRow::class.java),
            ViewBinder(R.layout.item_import_stats_row) { binding: ItemImportStatsRowBinding, data: ImportRow ->
                binding.rowCount.text = data.count.toString()
                binding.rowCount.setTextColor(ContextCompat.getColor(context!!, data.itemColor))
                binding.rowTitle.text = data.text
                // ratio is already a fraction of the uploaded total, for example 0.15 for 30 of
                // 200.
                binding.rowPercentage.text = numberFormatter.percent(data.ratio, 2)
                binding.rowPercentage.setTextColor(ContextCompat.getColor(context!!, data.itemColor))
            }
        )
    }

    private val adapter = BindingRVAdapter()

    /**
     * The list order sets the card order: header, general statistics, approved, then rejected.
     */
    override fun updateData(import: Import) {
        adapter.setData(listOf(
            ImportHeader(import),
            ImportGlobalStatistics(import),
            ImportApprovedContacts(import.statistics),
            ImportRejectedContacs(import)
        ))
    }

    /**
     * A fixed name that does not change with the import shown.
     */
    override fun getScreenName(): String = "Import statistics"

    data class ImportRow(val count: Int, val text: String, val totalUploaded:Int, @ColorRes val itemColor: Int){
        /**
         * count is converted to Float, so the division is floating point: 30 of 200 gives 0.15.
         * With totalUploaded at 0 no exception is thrown; the result is NaN for a count of 0 and
         * Infinity otherwise.
         */
        val ratio = (count.toFloat() / totalUploaded).toDouble()
    }
    data class ImportHeader(val import: Import)
    data class ImportGlobalStatistics(val import: Import)
    /**
     * Unlike the other wrappers it holds only the statistics, since its card needs no other field
     * of the import.
     */
    data class ImportApprovedContacts(val importStatistics: ImportStatistics)
    data class ImportRejectedContacs(val import: Import)

    override val subtitle: String
        get() = ""

    companion object {
        /**
         * Stores the import as a Parcelable under the key "import" in the new fragment's
         * arguments.
         */
        fun create(import: Import) : ImportDetailsFragment {
            return ImportDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("import", import)
                }
            }
        }
    }
}
