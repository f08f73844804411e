/*
 * Shows autofunnels as a list screen on top of BaseListFragment, supplying its title, empty-filter
 * text and screen name, and binding each Autofunnel into a reused webinar row layout. Row clicks
 * go to the Koin-injected presenter. create() stores an optional search filter in the fragment
 * arguments.
 */
package com.melmeren.getresponse.ui.autofunnels

import android.os.Bundle
import android.view.View

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.databinding.ItemWebinarBinding
import com.melmeren.getresponse.extensions.icon
import com.melmeren.getresponse.extensions.text
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AutofunnelsFragment : BaseListFragment(), AutofunnelsContract.View {

    /**
     * Resolved lazily by Koin on first access, with the hosting activity as a parameter, so it
     * must not be read before the fragment is attached.
     */
    override val presenter: AutofunnelsContract.Presenter by inject { parametersOf(activity) }
    internal val vectorDrawableUtils: VectorDrawableUtils by inject()

    override val emptyViewTextAfterFilterId: Int
        get() = R.string.we_cant_find_any_autofunnels

    override val title: String
        get() = getString(R.string.autofunnels)

    override val subtitle: String
        get() = ""

    override fun getScreenName(): String {
        return "Autofunnel List"
    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Autofunnel items are drawn with the webinar row layout; the lambda runs with the row
        // binding as receiver.
        adapter.creators.put(TypeResolver(Autofunnel::class.java),
                ViewBinder<ItemWebinarBinding, Autofunnel>(R.layout.item_webinar) { item ->
                    nameView.text = item.name
                    dateView.text = DateUtils.getCreatedOnString(context, item.createdOn)
                    date2View.setText(item.text())
                    // Set on every bind so a reused row shows these views whatever visibility the
                    // layout or an earlier binding left.
                    campaignView.visibility = View.VISIBLE
                    date2View.visibility = View.VISIBLE
                    campaignView.text = item.campaign.name

                    // The first argument is true only for Status.ENABLED; any other status gets
                    // the non-enabled drawable.
                    iconView.setImageDrawable(vectorDrawableUtils
                            .getAutofunnelDrawable(item.status == Status.ENABLED, item.icon()))
                    root.setOnClickListener {
                        presenter.openAutofunnelDetails(item)
                    }
                }
        )
    }

    companion object {

        /**
         * JvmOverloads also generates a no-argument create() for Java callers, which uses the
         * empty-string default.
         */
        @JvmStatic
        @JvmOverloads
        fun create(filter: String = ""): AutofunnelsFragment {
            val fragment = AutofunnelsFragment()
            val args = Bundle()
            // With no filter given, an empty string is stored rather than leaving the key absent.
            args.putString("searchText", filter)
            fragment.arguments = args
            return fragment
        }
    }
}
