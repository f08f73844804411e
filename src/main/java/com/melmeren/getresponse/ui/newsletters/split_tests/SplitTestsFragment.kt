/*
 * Shows split tests on the shared base list screen, with a toolbar dropdown that switches to the
 * other newsletter lists. The Koin-injected presenter receives navigation and row clicks. It also
 * drives a blocking progress dialog through showProgress and hideProgress, which find the dialog
 * by one shared tag.
 */
package com.melmeren.getresponse.ui.newsletters.split_tests

import android.os.Bundle
import android.view.View
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemListDefaultBinding
import com.melmeren.getresponse.extensions.getStatus
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.extensions.showThumb
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment_
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SplitTestsFragment : BaseListFragment(), SplitTestsContract.View {


    /**
     * Koin resolves this lazily on first access and passes the current activity as a parameter.
     */
    override val presenter: SplitTestsContract.Presenter by inject{ parametersOf(activity) }
    override val title: String
        get() = getString(R.string.split_tests)
    override fun getScreenName() : String = "SplitTests List"

    override val subtitle: String
        get() = ""
    override val emptyViewTextAfterFilterId: Int
        get() = R.string.we_cant_find_any_newsletters

    private val toolbarDropdownFactory : ToolbarDropdownFactory by inject { parametersOf(activity) }

    override fun onViewBound() {
        super.onViewBound()
        // The workflows entry keeps its default
        toolbarDropdownFactory.createNewsLettersDropdown(
                customToolbar,
                {presenter.openNewsletters()},
                {presenter.openDrafts()},
                onRssToEmailClick = {presenter.openRssNewsletters()})

    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Binds SplitTestData rows into the default list layout, with the third row and the
        // overflow button hidden and the campaign name in the fourth row.
        adapter.creators.put(TypeResolver(SplitTestsContract.SplitTestData::class.java),
                ViewBinder<ItemListDefaultBinding,SplitTestsContract.SplitTestData>(R.layout.item_list_default){ itemView, item ->
            itemView.row1View.text = item.splitTest.name
            // Needs an attached fragment, because context!! throws if a row is bound after detach.
            itemView.row2View.text = item.splitTest.getStatus(context!!)
            itemView.row3View.setGone(true)
            itemView.row4View.visibility = View.VISIBLE
            itemView.row4View.text = item.campaignName
            itemView.imageView.showThumb(item.splitTest)
            itemView.overflowButton.setGone(true)
            // Only the split test, not its campaign name, reaches the presenter.
            itemView.root.setOnClickListener {
                presenter.onItemClicked(item.splitTest)
            }

        })
    }

    /**
     * showNow commits synchronously, so a following hideProgress can find the dialog by its tag
     * straight away.
     */
    override fun showProgress() {
        ProgressDialogFragment_.builder().indeterminate(true).build()
                .showNow(childFragmentManager, LOADING_TAG)
    }

    /**
     * Expects showProgress to have run first, because the non-null cast throws when no fragment
     * carries LOADING_TAG.
     */
    override fun hideProgress() {
        (childFragmentManager.findFragmentByTag(LOADING_TAG) as ProgressDialogFragment).hide()
    }

    companion object {

        private const val LOADING_TAG = "loading"

        @JvmStatic @JvmOverloads fun create(filter: String = ""): SplitTestsFragment {
            val splitTestsFragment = SplitTestsFragment()

            val bundle = Bundle()
            bundle.putString("searchText", filter)
            splitTestsFragment.arguments = bundle

            return splitTestsFragment
        }
    }

}
