/*
 * Renders the other-apps screen. Once the view is bound, both download buttons send their clicks
 * to the presenter, and the promo text is filled from an HTML string resource. The presenter later
 * calls showOpenLabel to set both buttons to "open" or "download". The presenter is injected with
 * the hosting activity as a parameter.
 */
package com.melmeren.getresponse.ui.otherApps

import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class OtherAppFragment : BaseMvpFragment<OtherAppContract.View, OtherAppContract.Presenter>(), OtherAppContract.View, HasTitle {

    override val layoutId: Int? = R.layout.fragment_other_apps
    override val presenter: OtherAppContract.Presenter by inject { parametersOf(activity) }

    override val title: String get() = getString(R.string.other_apps)

    override val subtitle: String get() = ""

    override fun onViewBound() {
        view!!.findViewById<Button>(R.id.downloadButton).setOnClickListener { presenter.onDownloadClicked() }
        view!!.findViewById<Button>(R.id.download2Button).setOnClickListener { presenter.onDownloadClicked() }
        // The resource is parsed as HTML in compact mode, so its markup shows as styled text
        // rather than raw tags.
        view!!.findViewById<TextView>(R.id.promo2View).text =
            HtmlCompat.fromHtml(getString(R.string.studies_have_shown), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Both buttons always get the same label.
     */
    override fun showOpenLabel(open: Boolean) {
        val str = getString(if (open) R.string.open else R.string.download)
        view!!.findViewById<Button>(R.id.downloadButton).text = str
        view!!.findViewById<Button>(R.id.download2Button).text = str
    }

    override fun getScreenName(): String = "Other apps"


}
