package com.melmeren.getresponse.ui.base

import com.miszmaniac.rvadapter.BindingRVAdapter
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

/**
 * A BindingRVAdapter whose rows have section names, shown in the fast-scroll bubble of a
 * FastScrollRecyclerView. sectionName gets this adapter and the row's position.
 */
class RvSectionedAdapter(
    private val sectionName: (adapter: RvSectionedAdapter, position: Int) -> String
) : BindingRVAdapter(), FastScrollRecyclerView.SectionedAdapter {

    override fun getSectionName(position: Int): String = sectionName(this, position)
}
