/*
 * Defines how the RSS newsletter details screen and its presenter talk: the view draws a
 * newsletter's basic info and its send statistics for a date period, and the presenter holds the
 * newsletter and receives the user's period choices.
 */
package com.melmeren.getresponse.ui.rssNewsletters.details

import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.api.rest.models.SendStatistics
import com.melmeren.getresponse.models.DateOperatorType
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface RssNewsletterDetailsContract {

    interface View : MvpView<Presenter> {
        fun getScreenName(): String

        fun showBasicInfo(rssNewsletter: RssNewsletter)
        fun showStats(dateOperatorType: DateOperatorType, sendStatistics: SendStatistics)
    }

    interface Presenter : MvpPresenter<View> {
        var rssNewsletter: RssNewsletter

        fun periodClicked(dateOperatorType: DateOperatorType)
    }
}
