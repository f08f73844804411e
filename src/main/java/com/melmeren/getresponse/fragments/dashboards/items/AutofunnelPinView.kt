/*
 * Renders a dashboard card for one pinned autofunnel: static details, one highlighted figure and a
 * list of stats for a chosen time period. The constructor inflates the layout, registers the
 * binder for stat rows and wires the period picker and unpin button. bind stores the autofunnel
 * and fills the static fields, and attaching to a window then calls downloadStats, which needs
 * pinAutofunnel already set. Picking a period in the popup stores it, downloads again and relabels
 * the picker. Unpinning hands removal to the hosting fragment, whose callback drops the id from
 * the persisted AutofunnelPinList.
 */
package com.melmeren.getresponse.fragments.dashboards.items

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.melmeren.getresponse.R
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.api.rest.models.autofunnel.AutoFunnelStat
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStatsPeriod
import com.melmeren.getresponse.api.rest.models.autofunnel.Revenue
import com.melmeren.getresponse.databinding.ItemAutofunnelStatBinding
import com.melmeren.getresponse.extensions.icon
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.setOnClickListener
import com.melmeren.getresponse.extensions.text
import com.melmeren.getresponse.extensions.valueWithSuffix
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment
import com.melmeren.getresponse.managers.AutofunnelManager
import com.melmeren.getresponse.managers.AutofunnelManager_
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.models.lists.AutofunnelPinList
import com.melmeren.getresponse.ui.autofunnels.details.AutofunnelDetailsFragment
import com.melmeren.getresponse.utils.PersistUtils
import com.melmeren.getresponse.utils.data.PinnedUtils
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils
import com.melmeren.getresponse.utils.ui.VectorDrawableUtils
import com.melmeren.getresponse.views.dashboard.DashboardView
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

/**
 * Implements CustomViewAdapter.Clickable so that a tap on the card opens the details screen for
 * the bound autofunnel.
 */
open class AutofunnelPinView: DashboardView<Autofunnel>, CustomViewAdapter.Clickable {

    companion object {
        const val ITEM_ID = "AUTOFUNNEL_PIN"
        /**
         * Starting value of selectedPeriod, so a new card shows this period until the user picks
         * another.
         */
        private val DEFAULT_PERIOD = AutofunnelStatsPeriod.THIS_MONTH

        fun isPermitted(permissionManager: PermissionManager): Boolean {
            return permissionManager.isGranted("read/autofunnel")
        }

        /**
         * The card is offered only when isPermitted grants "read/autofunnel"; its description text
         * comes from the current number of pinned autofunnels.
         */
        val item = DashboardManagerItem("AUTOFUNNEL_PIN", R.string.pinned_autofunnels, DashboardManagerItem.PRIORITY_AUTOFUNNEL, { permissionManager -> isPermitted(permissionManager) },
            { context ->
                val autofunnelManager = AutofunnelManager_.getInstance_(context)
                PinnedUtils.getPinnedItemsText(context, autofunnelManager.getPinnedItems().size)
            })
    }

    /**
     * lateinit, and not assigned in this class, so it must be set before bind or attach, or the
     * first read throws UninitializedPropertyAccessException.
     */
    protected lateinit var autofunnelManager: AutofunnelManager
    protected lateinit var vectorDrawableUtils: VectorDrawableUtils

    private val adapter = BindingRVAdapter()

    /**
     * Read by onClick, unpin and downloadStats, so each of these throws if bind has not run first.
     */
    lateinit var pinAutofunnel: Autofunnel
    var selectedPeriod: AutofunnelStatsPeriod = DEFAULT_PERIOD


    constructor(context: Context):super(context) {
        View.inflate(context, R.layout.view_dashboard_pin_autofunnel, this)

        this.findViewById<RecyclerView>(R.id.statsView).addItemDecoration(RecyclerViewUtils.getStandardHorizontalDivider(context))
        // A stat's label comes from its string resource when text() gives one, otherwise from its
        // raw name; if text() is null the row shows data.name.
        adapter.creators[TypeResolver(AutoFunnelStat::class.java)] = ViewBinder(R.layout.item_autofunnel_stat, fun ItemAutofunnelStatBinding.(data: AutoFunnelStat) {
            nameView.text = data.text()?.let {context.getString(it)} ?: data.name
            valueView.text = data.valueWithSuffix()
        })

        findViewById<View>(R.id.periodPickerView).setOnClickListener {showDropPeriodMenu(it)}
        findViewById<ImageView>(R.id.dashboardPinMessageUnpin).setOnClickListener {unpin()}
        // Called here so the picker shows the DEFAULT_PERIOD label before any download or user
        // choice.
        showLabelForPeriod()

        findViewById<RecyclerView>(R.id.statsView).adapter = adapter
    }

    override fun bind(data: Autofunnel) {
        this.pinAutofunnel = data
        showBasicInfo()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attach starts a new download, so a card that is detached and attached again
        // refreshes its stats.
        downloadStats()
    }

    override fun onClick() {
        val fragment = AutofunnelDetailsFragment.create(pinAutofunnel)
        mainActivity.openFragment(fragment, true)
    }

    private fun unpin() {
        sendClickUi("unpinAutofunnel")
        // Copied into a local so the callback removes the id of the autofunnel unpinned now, even
        // if the reused view is bound to another one before onRemove runs.
        val unpinnedId = pinAutofunnel.autofunnelId
        // Nothing is written here; the persisted list only changes when the fragment calls
        // onRemove.
        fragment.removeItemWithSnackbar(
            resources.getString(R.string.unpin_, pinAutofunnel.autoFunnelName),
            adapterPosition,
            object: DashboardFragment.ItemRemovalCallback{
                override fun onRemove() {
                    // Read-modify-write of the whole saved list: load it, drop the id, save it
                    // back.
                    val listIds = PersistUtils.get(mainActivity, AutofunnelPinList::class.java)
                        listIds.remove(unpinnedId)
                    PersistUtils.save(mainActivity, listIds)
                }
            }
        )
    }

    private fun showBasicInfo() {
        findViewById<ImageView>(R.id.iconView).let{
            // Only Status.ENABLED gives the enabled icon; any other status gets the disabled
            // variant.
            val isEnabled = pinAutofunnel.status == Status.ENABLED
            it.setImageDrawable(vectorDrawableUtils.getAutofunnelDrawable(isEnabled, pinAutofunnel.icon()))
        }

        findViewById<TextView>(R.id.nameView).apply{ text = pinAutofunnel.name}
        findViewById<TextView>(R.id.typeView).apply{ text = context.getString(pinAutofunnel.text()) }
        findViewById<TextView>(R.id.startDateView).apply{ text = DateUtils.getCreatedOnString(context, pinAutofunnel.createdOn) }
    }

    private fun showRevenue(revenue: Revenue, roi: Float) {
        findViewById<ConstraintLayout>(R.id.importantStatsContainer).apply{ visibility = View.VISIBLE }
        findViewById<TextView>(R.id.importantStatsName).apply{ setText(R.string.you_earned)}
        // Currency and amount are joined with one space, e.g. currency "USD" and amount 120 show
        // "USD 120".
        findViewById<TextView>(R.id.importantStat1View).apply{ text = revenue.currency + " " + revenue.amount }
        // The ROI uses Float's default string form, e.g. 1.5f is passed as "1.5" into the
        // R.string.roi format.
        findViewById<TextView>(R.id.importantStat2View).apply{ text = context.getString(R.string.roi, "${roi}") }
    }

    private fun showAttendees(attendees: Int, registrants: Int) {
        findViewById<ConstraintLayout>(R.id.importantStatsContainer).apply{ visibility = View.VISIBLE }
        findViewById<TextView>(R.id.importantStatsName).apply{ setText(R.string.attendees)}
        findViewById<TextView>(R.id.importantStat1View).apply{ text = "$attendees" }
        findViewById<TextView>(R.id.importantStat2View).apply{ text = context.getString(R.string.registrants_, "$registrants") }
    }

    private fun showListGrowth(listGrowth: Int) {
        findViewById<ConstraintLayout>(R.id.importantStatsContainer).apply{ visibility = View.VISIBLE }
        findViewById<TextView>(R.id.importantStatsName).apply{ setText(R.string.autofunnel_list_growth)}
        findViewById<TextView>(R.id.importantStat1View).apply{ text = "$listGrowth" }
    }

    private fun showStats(stats: List<AutoFunnelStat>) {
        // Replaces the adapter's data wholesale, then reveals the container that was hidden on an
        // earlier failure.
        adapter.setData(stats)
        findViewById<ConstraintLayout>(R.id.statsContainerView).apply{ visibility = View.VISIBLE }
    }

    internal fun showLabelForPeriod() {
        findViewById<TextView>(R.id.periodView).apply { text = context.getString(selectedPeriod.text())}
    }

    internal fun downloadStats() {
        // The subscription is tied to this view through register; success fills the card and
        // failure hides both stat containers.
        autofunnelManager.downloadAutofunnelStats(pinAutofunnel.autofunnelId, selectedPeriod).subscribe(
            { stats ->
                if (stats.applicableStatistics.contains("revenue")) {
                    showRevenue(stats.revenue ?: Revenue(), stats.roi ?: 0f)
                } else if (stats.applicableStatistics.contains("listGrowth")) {
                    showListGrowth(stats.listGrowth ?: 0)
                } else if (stats.applicableStatistics.contains("attendees")) {
                    showAttendees(stats.attendees ?: 0, stats.registrants ?: 0)
                }
                // Runs whichever highlight branch was taken, including when none of the three
                // statistics applies.
                showStats(stats.stats)
            },
            { exception ->
                // On a download error, stats from an earlier period are hidden so they are not shown under the new label
                findViewById<ConstraintLayout>(R.id.importantStatsContainer).apply{ visibility = View.GONE }
                findViewById<ConstraintLayout>(R.id.statsContainerView).apply{ visibility = View.GONE }
            }
        ).register(this)
    }

    private fun showDropPeriodMenu(view: View) {
        // An analytics event is sent each time the menu is opened, whether or not a period is then
        // chosen.
        analyticsUtils.sendEvent(fragment.screenName, GACategory.UI_ACTION, GAAction.UI_TIME_RANGE, "timeRangeShow")
        val popupMenu = PopupMenu(context, view)
        // One menu entry per AutofunnelStatsPeriod value, in the enum's declaration order.
        AutofunnelStatsPeriod.values().forEach {
            val menuItem = popupMenu.menu.add(it.text())
            // selectedPeriod is set before downloadStats because the download reads it for the
            // request; the label is updated after the download starts.
            menuItem.setOnClickListener { selectedPeriod = it;downloadStats();showLabelForPeriod() }
        }
        popupMenu.show()
    }
}
