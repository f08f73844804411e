/*
 * Lists segments on top of BaseListFragment, showing each segment's name and creation date. The
 * presenter and the toolbar dropdown factory are both injected with the hosting activity as a
 * parameter. Row clicks and dropdown choices are forwarded to the presenter, which handles
 * navigation.
 */
package com.melmeren.getresponse.ui.segments

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.melmeren.getresponse.databinding.ItemSegmentBinding
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SegmentsFragment : BaseListFragment(), SegmentsContract.View {

    /**
     * by inject resolves lazily, so the activity parameter is read at first use rather than when
     * the fragment is constructed.
     */
    override val presenter: SegmentsContract.Presenter by inject { parametersOf(activity) }
    private val toolbarDropdownFactory: ToolbarDropdownFactory by inject { parametersOf(activity) }

    override fun onViewBound() {
        super.onViewBound()

        // The lambdas are passed by position, so their order decides which dropdown entry calls
        // which presenter method.
        toolbarDropdownFactory.createContactsDropdown(customToolbar,
                { presenter.openContactsSummary() },
                { presenter.openContacts() },
                { presenter.openImports() },
                { presenter.onManageListsClick() })
    }

    /**
     * Message resource used when a filter leaves no segments to show.
     */
    override val emptyViewTextAfterFilterId: Int = R.string.we_cant_find_any_segments
    override val title: String get() = getString(R.string.segments)

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Registers the row layout for Segment items. Each bind sets a new click listener that
        // captures that segment, so a recycled row reports the item it currently shows.
        adapter.creators.put(TypeResolver(Segment::class.java), ViewBinder(R.layout.item_segment) { binding: ItemSegmentBinding, segment: Segment ->
            binding.segmentName.text = segment.name
            binding.segmentCreatedOn.text = DateUtils.getCreatedOnString(context, segment.createdOn)
            binding.root.setOnClickListener { presenter.onItemClicked(segment) }
        })
    }

    override fun getScreenName(): String = "Segments List"


    companion object {
        @JvmStatic
        fun create(): SegmentsFragment {
            return SegmentsFragment()
        }
    }
}
