/*
 * Defines the webinar list's view and presenter contracts over the generic list ones, plus a row
 * model pairing each webinar with a campaign name.
 */
package com.melmeren.getresponse.ui.webinars

import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.api.rest.models.Webinar
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface WebinarsContract {

    data class WebinarData(val webinar: Webinar, val campaignName: String) : Resource {

        override fun getId() = webinar.id

        override fun getName() = webinar.name

        /**
         * Rows have no image; both arguments are ignored.
         */
        override fun getImageUrl(baseUrl: String?, thumbnail: Boolean?): String? = null
    }

    interface View : BaseListContract.View

    interface Presenter : BaseListContract.Presenter {
        fun onItemClicked(webinar: Webinar)
    }
}
