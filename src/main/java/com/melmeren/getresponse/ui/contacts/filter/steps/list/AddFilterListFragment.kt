/*
 * Shows a list of filter choices passed in through its arguments and forwards taps to its
 * presenter. The create method stores the items under the presenter's key, the presenter's bind
 * reads that key from its extras and calls showItems, and each row click calls onItemClicked.
 */
package com.melmeren.getresponse.ui.contacts.filter.steps.list

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemFilterBinding
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.io.Serializable

class AddFilterListFragment : BaseMvpFragment<AddFilterListContract.View, AddFilterListContract.Presenter>(), AddFilterListContract.View {

    companion object {

        fun create(items: List<Serializable>) = AddFilterListFragment().apply {
            // The list is wrapped in an ArrayList so the bundle stores it as a Serializable, which
            // the presenter casts back to a List.
            arguments = bundleOf(AddFilterListPresenter.KEY_ITEMS to ArrayList(items))
        }
    }

    override val layoutId = R.layout.fragment_new_filter_list

    /**
     * The hosting activity is passed as the injection parameter.
     */
    override val presenter : AddFilterListContract.Presenter by inject { parametersOf(activity) }

    private val adapter = BindingRVAdapter()

    override fun onViewBound() {
        with(adapter) {
            // A single binder covers every Serializable item: a Filter.Item row uses its
            // context-aware label, and any other item falls back to toString().
            creators[TypeResolver<Serializable>(Serializable::class.java)] =
                    ViewBinder<ItemFilterBinding, Serializable>(R.layout.item_filter) { item ->
                        filter.text = (item as? Filter.Item)?.toString(context!!) ?: item.toString()
                        filter.setOnClickListener { presenter.onItemClicked(item) }
                    }
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun showItems(items: List<Serializable>) {
        adapter.setData(items)
    }
}
