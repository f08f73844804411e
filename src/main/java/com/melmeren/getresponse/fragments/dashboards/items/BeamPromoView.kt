/*
 * A dashboard card that promotes the Beam app and shows no data of its own. Its layout carries
 * three buttons: dismiss records the choice and removes the card, download opens or installs the
 * app through the repository, and learn more logs an analytics event before navigating to the
 * other-apps screen.
 */
package com.melmeren.getresponse.fragments.dashboards.items

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melmeren.getresponse.R
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.repository.BeamAppRepository
import com.melmeren.getresponse.views.dashboard.DashboardView
import org.koin.android.ext.android.inject

open class BeamPromoView(context: Context) : DashboardView<Void>(context) {
    private val beamAppRepository by inject<BeamAppRepository>()

    init {
        View.inflate(context, R.layout.view_dashboard_beam_promo, this)

        findViewById<ImageView>(R.id.dismissButton).setOnClickListener {
            // The dismissal is recorded first, then the card is removed from the fragment at its
            // current adapter position.
            appRate.dismissBeamClick()
            this@BeamPromoView.fragment.removeView(adapterPosition)
        }
        findViewById<TextView>(R.id.downloadButton).setOnClickListener {
            beamAppRepository.openOrInstall(fragment.screenName, navigator)
        }
        findViewById<TextView>(R.id.learnMoreButton).setOnClickListener {
            analyticsUtils.sendEvent(fragment.screenName, GACategory.UI_ACTION, GAAction.UI_PRESSED, "showOtherApps")
            navigator.openOtherApps()
        }
    }

    /**
     * There is nothing to bind because the card's content comes only from its layout.
     */
    override fun bind(`object`: Void?) {}

}
