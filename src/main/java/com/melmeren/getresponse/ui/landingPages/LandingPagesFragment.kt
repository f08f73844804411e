/*
 * Shows the landing-pages list on top of BaseListFragment: each LandingPageData item is drawn into
 * the default list row, and taps and overflow-menu choices are passed to an injected presenter.
 * Pages with ENABLED status get black names and all others gray, and DISABLED pages lose the
 * overflow button. The create factory puts an initial filter string into the fragment arguments
 * under "searchText".
 */
package com.melmeren.getresponse.ui.landingPages

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.databinding.ItemListDefaultBinding
import com.melmeren.getresponse.extensions.cancelPicasso
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.extensions.showThumb
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.ui.landingPages.LandingPagesContract.LandingPageData
import com.melmeren.getresponse.utils.ui.DateUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LandingPagesFragment : BaseListFragment(), LandingPagesContract.View {
    override fun getScreenName(): String = "Landing Pages List"
    /**
     * Koin's inject is lazy, so the presenter is built on first use and receives whatever activity
     * is attached at that moment.
     */
    override val presenter: LandingPagesContract.Presenter by inject { parametersOf(activity) }
    override val emptyViewTextAfterFilterId = R.string.we_cant_find_any_landing_pages

    override val title: String
        get() = getString(R.string.landing_pages)

    override fun initAdapter(adapter: BindingRVAdapter) {
        // The binder is keyed by the LandingPageData class. Rows are recycled, so every call
        // resets each view rather than relying on earlier state.
        adapter.creators[TypeResolver(LandingPagesContract.LandingPageData::class.java)] = ViewBinder(R.layout.item_list_default) { binding: ItemListDefaultBinding, item: LandingPageData ->
            binding.row1View.text = item.landingPage.name
            binding.row1View.setTextColor(ResourcesCompat.getColor(
                resources,
                if (item.landingPage.status == Status.ENABLED) R.color.black else R.color.gray,
                null
            ))
            binding.row2View.text = DateUtils.getCreatedOnString(context, item.landingPage.createdOn)
            binding.row3View.text = item.landingPageUrl
            binding.row4View.visibility = View.VISIBLE
            binding.row4View.text = item.campaignName
            binding.iconView.setGone(!item.landingPage.testAB)
            // Cancelling first keeps a slow load for the row's previous item from overwriting the
            // new thumbnail.
            binding.imageView.cancelPicasso()
            binding.imageView.showThumb(item.landingPage)
            binding.overflowButton.setOnClickListener { initMenu(it, item) }
            // Only DISABLED hides the button; any other status keeps the menu.
            binding.overflowButton.setGone(item.landingPage.status == Status.DISABLED)
            binding.root.setOnClickListener { presenter.onItemClicked(item.landingPage) }
        }
    }

    /**
     * A new popup is built on every click, so the pin title always reflects the presenter's
     * current pinned state.
     */
    private fun initMenu(moreView: View, data: LandingPageData) {
        val popupMenu = PopupMenu(moreView.context, moreView)
        popupMenu.menuInflater.inflate(R.menu.landing_page_details, popupMenu.menu)
        popupMenu.menu.findItem(R.id.landing_page_details_pin).setTitle(
            if (presenter.isPinedToDashboard(data.landingPage))
                R.string.unpin_from_dashboard else R.string.pin_on_dashboard
        )

        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.landing_page_details_pin -> presenter.pinUnPinMessage(data.landingPage)
                R.id.landing_page_details_share -> presenter.share(data)
                R.id.landing_page_details_view_online -> presenter.viewOnLine(data)
            }
            // Returning true marks the click handled for every item, including ids not matched
            // above.
            true
        }
        popupMenu.show()
    }

    override fun showInfoToast(message: Int) {
        toastUtils.showInfo(message)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(filter: String = ""): LandingPagesFragment {
            val fragment = LandingPagesFragment()
            val args = Bundle()
            args.putString("searchText", filter)
            fragment.arguments = args
            return fragment
        }
    }
}
