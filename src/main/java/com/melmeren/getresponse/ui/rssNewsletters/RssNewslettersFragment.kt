/*
 * Shows RSS newsletters in a list screen built on a shared base list fragment, with one row per
 * newsletter showing its name, creation date and feed URL. The presenter and the toolbar dropdown
 * factory are injected with the hosting activity as a parameter. The dropdown and the row taps
 * only forward to the presenter, which decides where to navigate.
 */
package com.melmeren.getresponse.ui.rssNewsletters

import androidx.core.content.res.ResourcesCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.databinding.ItemRssNewsletterBinding
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RssNewslettersFragment : BaseListFragment(), RssNewslettersContract.View, HasTitle {

    /**
     * Koin's inject is lazy, so the activity is read when the presenter is first used.
     */
    override val presenter: RssNewslettersContract.Presenter by inject { parametersOf(activity) }

    private val toolbarDropdownFactory: ToolbarDropdownFactory by inject { parametersOf(activity) }

    override val emptyViewTextAfterFilterId = R.string.we_cant_find_any_rss_newsletters

    override fun onViewBound() {
        super.onViewBound()
        toolbarDropdownFactory.createNewsLettersDropdown(
                customToolbar,
                { presenter.openNewsletters() },
                { presenter.openDrafts() },
                { presenter.openSplitTests() }
        )
    }

    override fun initAdapter(adapter: BindingRVAdapter) {
        // Keyed by the RssNewsletter class, so only items of exactly that type get this row
        // layout.
        adapter.creators[TypeResolver(RssNewsletter::class.java)] = ViewBinder<ItemRssNewsletterBinding, RssNewsletter>(R.layout.item_rss_newsletter) { rssNewsletter ->

            subject.text = rssNewsletter.realName
            // Enabled newsletters show in black; any other status shows in gray.
            subject.setTextColor(ResourcesCompat.getColor(resources, if (rssNewsletter.status == Status.ENABLED) R.color.black else R.color.gray, null))
            createdOn.text = DateUtils.getCreatedOnString(context, rssNewsletter.createdOn)
            rssUrl.text = rssNewsletter.rssFeedUrl

            // The listener captures the newsletter bound to this row, so the tap opens that row's
            // newsletter.
            root.setOnClickListener {
                presenter.openRssNewsletterDetails(rssNewsletter)
            }
        }
    }

    override fun getScreenName(): String = "RssNewsletters list"
    override val subtitle: String get() = ""
    override val title: String get() = getString(R.string.rssToEmail)
}
