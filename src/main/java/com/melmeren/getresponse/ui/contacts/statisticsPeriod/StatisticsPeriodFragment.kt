/*
 * Shows the statistics period choices as a list in a bottom sheet. onViewBound sets the title,
 * registers a row binder for DateOperatorType and attaches the adapter, and setItems then replaces
 * the adapter's data. Each row shows the period's name in blue when it equals the presenter's
 * current item and in dark gray otherwise. Tapping a row is forwarded to the presenter.
 */
package com.melmeren.getresponse.ui.contacts.statisticsPeriod

import androidx.core.content.ContextCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemTextDefaultBinding
import com.melmeren.getresponse.extensions.getName
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.BaseBottomSheetMvpFragment
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import kotlinx.android.synthetic.main.view_sort_bottom_sheet.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class StatisticsPeriodFragment : BaseBottomSheetMvpFragment<StatisticsPeriodContract.View, StatisticsPeriodContract.Presenter>(), StatisticsPeriodContract.View {
    
    override val layoutId = R.layout.view_sort_bottom_sheet
    override val presenter: StatisticsPeriodContract.Presenter by inject {
        parametersOf(activity)
    }
    val adapter = BindingRVAdapter()

    companion object {
        fun create():StatisticsPeriodFragment{
            return StatisticsPeriodFragment()
        }
    }

    override fun onViewBound() {

        titleView.text = getString(R.string.contacts_summary_period_title)

        // context!! throws if a row binds while the fragment has no context.
        adapter.creators[TypeResolver(DateOperatorType::class.java)] = ViewBinder<ItemTextDefaultBinding, DateOperatorType>(R.layout.item_text_default) { item: DateOperatorType ->
            itemTextView.text =  item.getName(context!!)
            // The colour is decided when the row binds. A row already on screen keeps its colour
            // after currentItem changes until it is bound again.
            itemTextView.setTextColor(ContextCompat.getColor(context!!, if (presenter.currentItem == item) R.color.blue else R.color.dark_gray))
            root.setOnClickListener { presenter.onItemClicked(item) }
        }

        sortList.adapter = adapter
    }

    /**
     * Rows are drawn by the binder that onViewBound registers.
     */
    override fun setItems(items: List<DateOperatorType>) {
        adapter.setData(items)
    }

}
