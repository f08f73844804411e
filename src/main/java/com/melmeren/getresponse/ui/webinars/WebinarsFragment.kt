/*
 * Shows webinars in the shared list screen: an injected presenter supplies the items, and this
 * fragment only decides how each row is drawn. The adapter maps WebinarData to the item_webinar
 * layout, fills name, start text, campaign and icon, and sends row taps back to the presenter.
 */
package com.melmeren.getresponse.ui.webinars

import android.os.Bundle
import android.view.View
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemWebinarBinding
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WebinarsFragment : BaseListFragment(), WebinarsContract.View {

    companion object {
        /**
         * Stores the filter in the arguments under the "searchText" key; JvmOverloads also gives
         * Java callers a no-argument form.
         */
        @JvmStatic
        @JvmOverloads
        fun create(filter: String = ""): WebinarsFragment {
            val fragment = WebinarsFragment()
            val bundle = Bundle()
            bundle.putString("searchText", filter)
            fragment.arguments = bundle
            return fragment
        }
    }

    override val title
        get() = getString(R.string.webinars)

    override val emptyViewTextAfterFilterId = R.string.we_cant_find_any_webinar

    override fun getScreenName() = "Webinars List"

    /**
     * Resolved lazily from Koin, with the hosting activity as its parameter.
     */
    override val presenter: WebinarsContract.Presenter by inject { parametersOf(activity) }

    private val vectorDrawableUtils: VectorDrawableUtils by inject()

    override fun initAdapter(adapter: BindingRVAdapter) =
        with(adapter) {
            // Keys the binder by the WebinarData class, so items of that type use this row layout;
            // the lambda runs against the row binding.
            creators[TypeResolver<WebinarsContract.WebinarData>(WebinarsContract.WebinarData::class.java)] =
                    ViewBinder<ItemWebinarBinding, WebinarsContract.WebinarData>(R.layout.item_webinar) { webinarData ->
                        nameView.text = webinarData.webinar.name
                        dateView.text =
                                DateUtils.getStartsAtString(this@WebinarsFragment.context, webinarData.webinar.isUpcoming, webinarData.webinar.startsOn)
                        // Made visible on each bind, whatever the layout's own setting is.
                        campaignView.visibility = View.VISIBLE
                        campaignView.text = webinarData.campaignName
                        iconView.setImageDrawable(vectorDrawableUtils.getWebinarDrawable(webinarData.webinar.isUpcoming))

                        // Taps pass only the Webinar to the presenter, not the campaign name.
                        root.setOnClickListener { presenter.onItemClicked(webinarData.webinar) }
                    }
        }
}
