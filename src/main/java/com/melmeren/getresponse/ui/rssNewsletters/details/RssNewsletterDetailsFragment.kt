/*
 * Shows one RSS newsletter's details in an MVP fragment whose presenter is injected by Koin. The
 * toolbar title comes from the presenter's newsletter. showBasicInfo fills the header texts and a
 * send-settings info card, and showStats draws delivery statistics for a date period. Tapping the
 * period label opens a popup of periods; the chosen one goes to presenter.periodClicked, and
 * showStats writes the period's name back onto the label. create builds the fragment with the
 * newsletter stored in its arguments.
 */
package com.melmeren.getresponse.ui.rssNewsletters.details

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.SendStatistics
import com.melmeren.getresponse.extensions.getName
import com.melmeren.getresponse.extensions.displayWithText
import com.melmeren.getresponse.extensions.setOnClickListener
import com.melmeren.getresponse.extensions.translation
import com.melmeren.getresponse.extensions.sendAtText
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.views.InfoCardItem
import com.melmeren.getresponse.views.InfoCardTitle
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel
import kotlinx.android.synthetic.main.fragment_rss_newsletter_details.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RssNewsletterDetailsFragment :
    BaseMvpFragment<RssNewsletterDetailsContract.View, RssNewsletterDetailsContract.Presenter>(), RssNewsletterDetailsContract.View, HasTitle {

    /**
     * Reads the presenter's newsletter on every access, so it follows whatever newsletter the
     * presenter holds at that moment.
     */
    override val title: String
        get() = presenter.rssNewsletter.realName

    override val subtitle: String
        get() = ""

    override fun getCustomToolbar(): Toolbar = customToolbarView

    override fun getScreenName(): String = "RssNewsletter details"

    override val layoutId: Int
        get() = R.layout.fragment_rss_newsletter_details

    /**
     * Resolved lazily on first use; the host activity is passed as an injection parameter, so
     * first use should come after the fragment is attached.
     */
    override val presenter: RssNewsletterDetailsContract.Presenter by inject { parametersOf(activity) }

    override fun onViewBound() {
        periodView.setOnClickListener { showDropPeriodMenu(it) }
    }

    private fun showDropPeriodMenu(view: View) {
        val menu = PopupMenu(context!!, view)
        // dropLast(1) leaves the last enum constant out of the menu; with four constants, only the
        // first three are offered.
        DateOperatorType.values().dropLast(1).forEach { type ->
            menu.menu.add(type.getName(context!!)).apply {
                // Each item's listener captures its own type, so tapping an item reports exactly
                // the period shown on it.
                setOnClickListener {
                    presenter.periodClicked(type)
                }
            }
        }
        menu.show()
    }

    override fun showBasicInfo(rssNewsletter: RssNewsletter) {
        subjectView.text = rssNewsletter.subject
        createdOnView.text = rssNewsletter.createdOn.displayWithText(context!!)
        rssUrlView.text = rssNewsletter.rssFeedUrl

        val sendSettings = rssNewsletter.sendSettings

        // listOfNotNull removes the optional rows, so the card has no gaps when the reply-to or
        // send-at row is absent.
        infoCardView.items = listOfNotNull(
            InfoCardTitle(R.string.send_settings),
            InfoCardItem(R.string.from_field, rssNewsletter.fromField.email),
            if (rssNewsletter.fromField != rssNewsletter.replyTo) {
                InfoCardItem(R.string.reply_to, rssNewsletter.replyTo.email)
            } else
                null,
            InfoCardItem(R.string.frequency, getString(sendSettings.frequency.translation)),
            sendSettings.sendAtText(context!!)?.let { InfoCardItem(R.string.send_at, it) },
            InfoCardItem(R.string.rss_newsletter_filter_title, getString(rssNewsletter.sendSettings.filter.translation)),
            InfoCardItem(R.string.rss_newsletter_articles_title, rssNewsletter.sendSettings.maxArticles.toString())
        )
    }

    override fun showStats(dateOperatorType: DateOperatorType, sendStatistics: SendStatistics) {
        periodView.text = dateOperatorType.getName(context!!)

        // Both breakdowns use delivered as their base; the first uses unique opens and clicks, the
        // second uses total counts.
        sendStatisticsView.display(
            StatsFullViewModel(
                sendStatistics.sent,
                StatsFullViewModel.DeliveryStats(
                    sendStatistics.delivered,
                    sendStatistics.uniqueOpened,
                    sendStatistics.uniqueClicked
                ),
                StatsFullViewModel.DeliveryStats(
                    sendStatistics.delivered,
                    sendStatistics.totalOpened,
                    sendStatistics.totalClicked
                )
            )
        )
        // The rejections panel is hidden when nothing was sent, but its stats are still set below.
        rejectionsStatisticsView.visibility = if (sendStatistics.sent > 0) View.VISIBLE else View.GONE
        rejectionsStatisticsView.setStats(sendStatistics)
    }

    companion object {
        /**
         * Stores the newsletter as a Parcelable under the "rssNewsletter" key, so it stays in the
         * fragment's arguments when the fragment is recreated.
         */
        fun create(rssNewsletter: RssNewsletter) = RssNewsletterDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("rssNewsletter", rssNewsletter)
            }
        }
    }
}
