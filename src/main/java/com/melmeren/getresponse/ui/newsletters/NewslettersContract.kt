/*
 * Defines the contract between the newsletter list view and its presenter, both extending the base
 * list contract, plus the data types passed between them. The presenter takes item, more-button
 * and menu-action clicks and switches between sections. The view shows or hides progress, updates
 * the header for a newsletter type and opens the more menu for one newsletter. That menu call
 * receives the newsletter together with a PermissionInfo.
 */
package com.melmeren.getresponse.ui.newsletters

import com.melmeren.getresponse.api.rest.models.HasName
import com.melmeren.getresponse.api.rest.models.Newsletter
import com.melmeren.getresponse.models.NewsletterType
import com.melmeren.getresponse.ui.base_list.BaseListContract
import io.reactivex.Single

interface NewslettersContract {

    interface View : BaseListContract.View {

        fun hideProgress()

        fun showProgress()

        fun updateHeader(type: NewsletterType)

        fun showMoreMenu(newsletter: Newsletter, permissionInfo: PermissionInfo, clickedView: android.view.View, forceDraft: Boolean)
    }

    interface Presenter : BaseListContract.Presenter {

        /**
         * Mutable, so the same presenter can be switched between newsletter kinds after creation.
         */
        var type: NewsletterType

        fun onItemClicked(newsletter: Newsletter)

        fun onMoreClicked(newsletter: Newsletter, clickedView: android.view.View)

        fun onReuseMessageClicked(newsletter: Newsletter)

        fun onCancelScheduleClicked(newsletter: Newsletter)

        fun onDeleteDraftClicked(newsletter: Newsletter)

        fun reportMessage(title: String, newsletter: Newsletter)

        fun openNewsletters()

        fun openDrafts()

        fun openSplitTests()

        fun openRssToEmail()

        fun openWorkflows()
    }

    /**
     * getName delegates to the wrapped newsletter, so code working on HasName sees the
     * newsletter's own name. The contact count arrives as a Single, to be read by subscribing
     * rather than as a plain value.
     */
    data class NewsletterData(
            val newsletter: Newsletter,

            val shouldShowMore: Boolean,

            val campaignName: String,

            val grantedReadEmailAnalytics: Boolean,

            val contactAmountSingle: Single<Int>
    ) : HasName {
        override fun getName(): String = newsletter.name
    }

    /**
     * Bundled with the newsletter and passed to showMoreMenu.
     */
    data class PermissionInfo(val canReuse: Boolean,
                              val grantedWriteEmailAnalytics: Boolean,
                              val canSend: Boolean)
}
