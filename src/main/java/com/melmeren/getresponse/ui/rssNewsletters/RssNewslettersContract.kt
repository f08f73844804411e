/*
 * Extends the base list contract with presenter actions for opening newsletters, drafts, split
 * tests or the details of a chosen RSS newsletter.
 */
package com.melmeren.getresponse.ui.rssNewsletters

import com.melmeren.getresponse.api.rest.models.RssNewsletter
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface RssNewslettersContract {
    interface View : BaseListContract.View

    interface Presenter : BaseListContract.Presenter {

        fun openNewsletters()

        fun openDrafts()

        fun openSplitTests()

        fun openRssNewsletterDetails(rssNewsletter: RssNewsletter)
    }

}
