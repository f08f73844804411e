/*
 * Shows one autofunnel's details screen: header info, a headline stat block, a list of further
 * stats, a period picker and a swipeable pager of templates. The fragment is the view half of an
 * MVP pair. It forwards user actions (period picker, period choice, opening templates, the pin
 * menu item) to the injected presenter, and the presenter fills the layout through the show and
 * hide methods. onViewBound wires the stats adapter, the click listeners and the template pager,
 * and the later show calls reuse those adapters. The pin menu reads presenter.isPined whenever the
 * options menu is built, so refreshAfterPinOrUnpin invalidates the menu to flip its icon and
 * title.
 */
package com.melmeren.getresponse.ui.autofunnels.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar

import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.api.rest.models.autofunnel.AutoFunnelStat
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStatsPeriod
import com.melmeren.getresponse.api.rest.models.autofunnel.Revenue
import com.melmeren.getresponse.databinding.ItemAutofunnelStatBinding
import com.melmeren.getresponse.extensions.text
import com.melmeren.getresponse.extensions.valueWithSuffix
import com.melmeren.getresponse.extensions.icon
import com.melmeren.getresponse.extensions.setOnClickListener
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.fragments.base.details.DetailsFragment
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.melmeren.getresponse.views.beam.BeamPlayerView
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import com.novoda.viewpageradapter.ViewPagerAdapter

import kotlinx.android.synthetic.main.fragment_autofunnel.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AutofunnelDetailsFragment : BaseMvpFragment<AutofunnelDetailsContract.View, AutofunnelDetailsContract.Presenter>(),
    AutofunnelDetailsContract.View, HasTitle {

    /**
     * Koin injection is lazy, so the hosting activity is passed as a parameter when the presenter
     * is first accessed, not when the fragment is constructed.
     */
    override val presenter: AutofunnelDetailsContract.Presenter by inject { parametersOf(activity) }
    override val layoutId: Int = R.layout.fragment_autofunnel
    override val title: String get() = getString(R.string.autofunnel)
    override val subtitle: String get() = ""
    override fun getScreenName(): String = "Autofunnel details"
    private val vectorDrawableUtils : VectorDrawableUtils by inject()
    /**
     * One adapter instance serves the stats list. It has no item creators until onViewBound
     * registers the AutoFunnelStat binder.
     */
    private val adapter: BindingRVAdapter = BindingRVAdapter()

    /**
     * Assigning templates replaces the list and calls notifyDataSetChanged so the pager rebuilds
     * its pages. Each page is a new BeamPlayerView loaded with the template string at its
     * position.
     */
    private val templatesAdapter = object : ViewPagerAdapter<BeamPlayerView>() {
        var templates : List<String> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int = templates.size

        // context!! throws if a page is created while the fragment has no context.
        override fun createView(container: ViewGroup, position: Int): BeamPlayerView = BeamPlayerView(context!!)

        override fun bindView(view: BeamPlayerView, position: Int) {
            view.loadJson(templates[position])
        }
    }

    override fun getCustomToolbar(): Toolbar = customToolbarView

    override fun onViewBound() {
        statsView.addItemDecoration(RecyclerViewUtils.getStandardHorizontalDivider(context!!))
        // Maps AutoFunnelStat items to item_autofunnel_stat rows. The label comes from the string
        // resource returned by text(), and falls back to the stat's raw name when text() returns
        // null.
        adapter.creators[TypeResolver<AutoFunnelStat>(AutoFunnelStat::class.java)] = ViewBinder<ItemAutofunnelStatBinding, AutoFunnelStat>(R.layout.item_autofunnel_stat) { data ->
            this.nameView.text = data.text()?.let { getString(it) } ?: data.name
            this.valueView.text = data.valueWithSuffix()
        }
        statsView.adapter = adapter
        // The clicked view is passed along, which matches showDropPeriodMenu using a view as its
        // popup anchor.
        periodPickerView.setOnClickListener { presenter.onPeriodPickerClicked(it) }
        templatesPagerView.adapter = templatesAdapter
        openTemplatesView.setOnClickListener {
            presenter.openTemplatesClicked()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.pin_to_dashboard, menu)
        // Icon and title are both chosen from presenter.isPined at inflation time. A pinned
        // autofunnel shows the unpin icon and label, and an unpinned one shows the pin icon and
        // label.
        menu.findItem(R.id.pin_to_dashboard).setIcon(if(presenter.isPined) R.drawable.actionbar_unpin else R.drawable.actionbar_pin)
        menu.findItem(R.id.pin_to_dashboard).setTitle(if(presenter.isPined) R.string.unpin_from_dashboard else R.string.pin_on_dashboard)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.pin_to_dashboard -> {
                // Returning true marks the event as consumed. Items other than the pin item fall
                // through to the superclass.
                presenter.pinOrUnpin()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun refreshAfterPinOrUnpin() {
        DetailsFragment.reloadDashboard(this)
        // Invalidating the menu makes onCreateOptionsMenu run again, so the icon and title re-read
        // isPined after the toggle.
        mainActivity.invalidateOptionsMenu()
    }

    override fun showTemplates(templates: List<String>) {
        // The page limit equals the template count, so every page stays alive. For example, with 3
        // templates all 3 players stay loaded instead of being recreated while swiping.
        templatesPagerView.offscreenPageLimit = templates.size
        templatesLoaderView.visibility = View.GONE
        templatesAdapter.templates = templates
        // The indicator is attached after the adapter data is set, so it picks up the new page
        // count.
        templatesPagerIndicatorView.setViewPager(templatesPagerView)
    }

    override fun showTemplatesContainer(show: Boolean) {
        templatesContainerView.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun showOpenLabel(open: Boolean) {
        openTemplatesView.text = getString(if(open) R.string.open_social_ads else R.string.install_social_ads)
    }

    override fun showDropPeriodMenu(view: View) {
        // A new popup is built on each call, with one entry per AutofunnelStatsPeriod value in
        // declaration order. Picking an entry reports that period to the presenter.
        val menu = PopupMenu(context!!, view)
        AutofunnelStatsPeriod.values().forEach {period ->
            val item = menu.menu.add(period.text())
            item.setOnClickListener {
                presenter.periodClicked(period)
            }
        }
        menu.show()
    }

    override fun showBasicInfo(autofunnel: Autofunnel) {
        // The drawable depends on two things: whether the status is ENABLED, and the icon for the
        // autofunnel's type.
        iconView.setImageDrawable(vectorDrawableUtils.getAutofunnelDrawable(autofunnel.status == Status.ENABLED, autofunnel.icon()))
        nameView.text = autofunnel.name
        typeView.text = getString(autofunnel.text())
        campaignNameView.text = autofunnel.campaign.name
        startDateView.text = DateUtils.getCreatedOnString(context, autofunnel.createdOn)
        statusView.text = getString(autofunnel.status.text())
    }

    override fun showAttendees(attendees: Int, registrants: Int) {
        // showAttendees, showListGrowth and showRevenue share one headline block, and each one
        // overwrites its heading and first value.
        importantStatsContainer.visibility = View.VISIBLE
        importantStatsName.setText(R.string.attendees)
        importantStat1View.text = attendees.toString()
        importantStat2View.text = getString(R.string.registrants_, registrants.toString())
    }

    override fun showListGrowth(listGrowth: Int) {
        importantStatsContainer.visibility = View.VISIBLE
        importantStatsName.setText(R.string.autofunnel_list_growth)
        // Only the first value is set here, so importantStat2View keeps whatever an earlier show
        // call put there.
        importantStat1View.text = listGrowth.toString()
    }

    override fun showRevenue(revenue: Revenue, roi: Float) {
        importantStatsContainer.visibility = View.VISIBLE
        importantStatsName.setText(R.string.you_earned)
        // Currency and amount are joined by a single space with no number formatting. For example,
        // currency "USD" and amount 12.5 display as "USD 12.5".
        importantStat1View.text = "${revenue.currency} ${revenue.amount}"
        importantStat2View.text = getString(R.string.roi, roi.toString())
    }

    override fun showLabelForPeriod(period: AutofunnelStatsPeriod) {
        periodView.text = getString(period.text())
    }

    override fun hideStats() {
        // Both the headline block and the list are hidden here. showStats brings back only the
        // list container, and the headline block returns only when one of the show methods above
        // runs.
        importantStatsContainer.visibility = View.GONE
        statsContainerView.visibility = View.GONE
    }

    override fun showStats(stats: List<AutoFunnelStat>) {
        adapter.setData(stats)
        statsContainerView.visibility = View.VISIBLE
    }

    companion object {
        fun create(autofunnel: Autofunnel): AutofunnelDetailsFragment {
            val fragment = AutofunnelDetailsFragment()
            val bundle = Bundle()
            // The autofunnel is stored as a Parcelable under the key "type", so any code reading
            // the arguments must use that same key.
            bundle.putParcelable("type", autofunnel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
