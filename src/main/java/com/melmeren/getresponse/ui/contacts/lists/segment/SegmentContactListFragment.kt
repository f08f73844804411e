/*
 * Lists the contacts of one segment. create stores the Segment in the arguments under "segment",
 * and the injected presenter loads the contacts. The title shows the segment's name, and the
 * search header is hidden once the view is bound.
 */
package com.melmeren.getresponse.ui.contacts.lists.segment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.contacts.Segment
import com.melmeren.getresponse.ui.contacts.lists.base.BaseContactListFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SegmentContactListFragment : BaseContactListFragment() {

    /**
     * This reads presenter.segment, so it throws until the presenter's bind has stored the
     * segment.
     */
    override val title: String
        get() = getString(R.string.segment_, presenter.segment.name)

    companion object {
        @JvmStatic
        fun create(segment: Segment): SegmentContactListFragment {
            return SegmentContactListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("segment", segment)
                }
            }
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        // view!! throws if this runs without a created view. Setting GONE also removes the
        // header's space from the layout.
        val header = view!!.findViewById<ConstraintLayout>(R.id.contactsSearchHeader)

        header.visibility = View.GONE
    }
    
    /**
     * Koin injects this lazily and passes the hosting activity as a parameter.
     */
    override val presenter: SegmentContactListPresenter by inject { parametersOf(activity) }
    override fun getScreenName(): String = "Segment Contacts"

}
