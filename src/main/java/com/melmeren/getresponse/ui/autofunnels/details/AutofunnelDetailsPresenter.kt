/*
 * Drives the autofunnel details screen, and bind must run before any other call. bind reads the
 * Autofunnel from the bundle, shows its basic info with the this-month label, starts a template
 * download chosen by type and status, and requests stats. Sales templates need two chained calls
 * (details, then templates), while lead templates need one. Any failure shows an empty template
 * list. Stats requests are numbered so only the newest response touches the view. Every
 * subscription is registered with the presenter, and pin toggling goes through the dashboard
 * repository with analytics and a toast.
 */
package com.melmeren.getresponse.ui.autofunnels.details

import android.os.Bundle
import android.view.View
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Status
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStatsPeriod
import com.melmeren.getresponse.api.rest.models.autofunnel.Revenue
import com.melmeren.getresponse.connection.BeamApiRepository
import com.melmeren.getresponse.extensions.isLead
import com.melmeren.getresponse.extensions.isSales
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.managers.AutofunnelManager
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.repository.BeamAppRepository
import com.melmeren.getresponse.repository.DashboardItemsRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation
import com.melmeren.getresponse.utils.android.ToastUtils
import com.melmeren.getresponse.utils.ga.AnalyticsUtils

class AutofunnelDetailsPresenter(
        private val navigation: GrNavigation,
        private val autofunnelManager: AutofunnelManager,
        private val analyticsUtils: AnalyticsUtils,
        private val dashboardItemsRepository: DashboardItemsRepository,
        private val toastUtils: ToastUtils,
        private val beamApiRepository: BeamApiRepository,
        private val beamAppRepository: BeamAppRepository)
    : BasePresenter<AutofunnelDetailsContract.View>(), AutofunnelDetailsContract.Presenter {

    companion object {
        const val KEY_AUTOFUNNEL = "type"

        private val DEFAULT_PERIOD = AutofunnelStatsPeriod.THIS_MONTH
    }

    /**
     * Set only in bind. isPined, pinOrUnpin, openTemplatesClicked and downloadStats read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var autofunnel: Autofunnel

    /**
     * Counts stats requests so stale responses can be dropped. For example, picking period A (id
     * 1) and then B (id 2) means A's late response sees 1 != 2 and is ignored.
     */
    private var statsRequestId = 0

    override fun bind(bundle: Bundle, savedInstanceState: Bundle?) {
        // The !! throws if the bundle has no Autofunnel under KEY_AUTOFUNNEL.
        autofunnel = bundle.getParcelable<Autofunnel>(KEY_AUTOFUNNEL)!!

        view.showBasicInfo(autofunnel)
        view.showLabelForPeriod(DEFAULT_PERIOD)

        // Only enabled autofunnels load templates, and the sales check comes first. An autofunnel
        // matching both isSales and isLead therefore takes the sales path.
        if (autofunnel.isSales && autofunnel.status == Status.ENABLED) {
            downloadDetail(autofunnel.autofunnelId)
        } else if (autofunnel.isLead && autofunnel.status == Status.ENABLED) {
            downloadLeadsTemplates()
        }

        // Combines the two branch conditions above, so the container is shown exactly when a
        // template download was started.
        val showTemplatesFlag = autofunnel.status == Status.ENABLED && (autofunnel.isSales || autofunnel.isLead)
        view.showTemplatesContainer(showTemplatesFlag)

        // Stats load for every autofunnel, whatever its type or status.
        downloadStats(DEFAULT_PERIOD)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, so a change in install state made while the screen was paused
        // is reflected.
        view.showOpenLabel(beamAppRepository.isBeamInstalled)
    }

    override fun openTemplatesClicked() {
        beamAppRepository.openOrInstall(view.getScreenName(), navigation, autofunnel.autofunnelId)
    }

    /**
     * The fetched details, not the bundle's autofunnel, are handed to the sales-template request.
     * A failure at either step shows an empty list.
     */
    private fun downloadDetail(autofunnelId: String) {
        autofunnelManager.downloadAutofunnelDetails(autofunnelId)
                .subscribe(
                        { downloadSalesTemplates(it) },
                        { view.showTemplates(emptyList()) }
                ).register(this)
    }

    private fun downloadSalesTemplates(details: Autofunnel) {
        beamApiRepository.getSalesTemplates(details)
                .subscribe(
                        { salesTemplates -> view.showTemplates(salesTemplates) },
                        { view.showTemplates(emptyList()) }
                ).register(this)
    }

    private fun downloadLeadsTemplates() {
        beamApiRepository.getLeadsTemplates()
                .subscribe(
                        { leadsTemplates -> view.showTemplates(leadsTemplates) },
                        { view.showTemplates(emptyList()) }
                ).register(this)
    }

    /**
     * The label changes at once, before the new stats arrive. Bumping the request id makes any
     * earlier pending response be discarded.
     */
    override fun periodClicked(period: AutofunnelStatsPeriod) {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_TIME_RANGE, period.param)
        downloadStats(period)
        view.showLabelForPeriod(period)
    }

    override val isPined: Boolean
        get() =  dashboardItemsRepository.isAutofunnelPined(autofunnel)

    override fun pinOrUnpin() {
        // The toggle returns the resulting state, which picks both the analytics label and the
        // toast. The view refreshes in either case.
        val state = dashboardItemsRepository.toggleAutofunnelPin(autofunnel)

        when (state) {
            DashboardItemsRepository.ToggleState.REMOVED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "unpinAutofunnel")
                toastUtils.showInfo(R.string.unpin_autofunnel)
            }
            DashboardItemsRepository.ToggleState.ADDED -> {
                analyticsUtils.sendClickUi(view.getScreenName(), "pinAutofunnel")
                toastUtils.showInfo(R.string.pin_autofunnel)
            }
        }

        view.refreshAfterPinOrUnpin()
    }

    private fun downloadStats(period: AutofunnelStatsPeriod) {
        // Pre-increment gives each call a fresh id, captured here and compared with the field when
        // the response or error comes back.
        val requestId = ++statsRequestId
        autofunnelManager.downloadAutofunnelStats(autofunnel.autofunnelId, period)
                .subscribe(
                        {
                            if (requestId != statsRequestId) return@subscribe
                            // Only the first applicable summary statistic is shown
                            if (it.applicableStatistics.contains("revenue")) {
                                view.showRevenue(it.revenue ?: Revenue(), it.roi ?: 0f)
                            } else if (it.applicableStatistics.contains("listGrowth")) {
                                view.showListGrowth(it.listGrowth ?: 0)
                            } else if (it.applicableStatistics.contains("attendees")) {
                                view.showAttendees(it.attendees ?: 0, it.registrants ?: 0)
                            }

                            view.showStats(it.stats)
                        },
                        { if (requestId == statsRequestId) view.hideStats() }
                ).register(this)
    }

    /**
     * The parameter is named clickedView because view already refers to the presenter's own
     * screen.
     */
    override fun onPeriodPickerClicked(clickedView: View) {
        analyticsUtils.sendEvent(view.getScreenName(), GACategory.UI_ACTION, GAAction.UI_TIME_RANGE, "timeRangeShow")
        view.showDropPeriodMenu(clickedView)
    }
}
