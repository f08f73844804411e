/*
 * Defines the two sides of the autofunnel details screen. The presenter receives pin toggling,
 * period selection, period-picker and templates-button actions. The view is told to show basic
 * info, a period label, statistics, one summary figure, template names and the Beam open label.
 */
package com.melmeren.getresponse.ui.autofunnels.details

import com.melmeren.getresponse.api.rest.models.autofunnel.AutoFunnelStat
import com.melmeren.getresponse.api.rest.models.autofunnel.Autofunnel
import com.melmeren.getresponse.api.rest.models.autofunnel.AutofunnelStatsPeriod
import com.melmeren.getresponse.api.rest.models.autofunnel.Revenue
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface AutofunnelDetailsContract {

    interface View : MvpView<Presenter> {
        fun getScreenName(): String

        fun showStats(stats: List<AutoFunnelStat>)

        fun hideStats()

        /**
         * The presenter's onPeriodPickerClicked passes the clicked view through here unchanged,
         * after sending an analytics event.
         */
        fun showDropPeriodMenu(clickedView: android.view.View)

        fun showTemplates(salesTemplates: List<String>)

        fun showListGrowth(listGrowth: Int)

        fun showAttendees(attendees: Int, registrants: Int)

        fun showRevenue(revenue: Revenue, roi: Float)

        fun refreshAfterPinOrUnpin()

        fun showBasicInfo(autofunnel: Autofunnel)

        fun showLabelForPeriod(period: AutofunnelStatsPeriod)

        fun showOpenLabel(isBeamInstalled: Boolean)

        fun showTemplatesContainer(show: Boolean)

    }

    interface Presenter : MvpPresenter<View> {
        /**
         * Reads the dashboard pin state live on each access rather than caching it.
         */
        val isPined: Boolean

        fun pinOrUnpin()

        fun periodClicked(period: AutofunnelStatsPeriod)

        fun onPeriodPickerClicked(view: android.view.View)

        fun openTemplatesClicked()

    }
}
