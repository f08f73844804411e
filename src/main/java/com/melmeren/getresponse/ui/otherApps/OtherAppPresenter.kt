/*
 * Presenter for the other-apps screen that sets the buttons to "open" or "download" depending on
 * whether beamAppRepository reports the app as installed, and passes download clicks to the
 * repository.
 */
package com.melmeren.getresponse.ui.otherApps

import com.melmeren.getresponse.repository.BeamAppRepository
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation

class OtherAppPresenter(
    private val navigation: GrNavigation,
    private val beamAppRepository: BeamAppRepository
) : BasePresenter<OtherAppContract.View>(), OtherAppContract.Presenter {

    /**
     * The check runs again on every resume, so an install made while the screen was paused changes
     * the label.
     */
    override fun onResume() {
        super.onResume()
        view.showOpenLabel(beamAppRepository.isBeamInstalled)
    }

    override fun onDownloadClicked() {
        beamAppRepository.openOrInstall(view.getScreenName(), navigation)
    }
}
