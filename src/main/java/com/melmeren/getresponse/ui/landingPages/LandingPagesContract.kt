/*
 * Defines the landing-page list screen's contract, adding click, pin, share and view-online
 * actions to the shared list presenter, and a data holder that pairs a landing page with its URL
 * and campaign name.
 */
package com.melmeren.getresponse.ui.landingPages

import com.melmeren.getresponse.api.rest.models.LandingPage
import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface LandingPagesContract {

  interface View : BaseListContract.View

  interface Presenter : BaseListContract.Presenter{
    fun onItemClicked(landingPage : LandingPage)
    fun isPinedToDashboard(landingPage: LandingPage) : Boolean
    fun pinUnPinMessage(landingPage: LandingPage)
    fun share(landingPageData: LandingPageData)
    fun viewOnLine(landingPageData: LandingPageData)
  }

  /**
   * Implements Resource by forwarding the id, name and image lookups to landingPage, so list code
   * can use it in place of the page; as a data class, equality compares all three fields.
   */
  data class LandingPageData(val landingPage :LandingPage,val landingPageUrl :String,val campaignName :String) :Resource{

    override fun getId(): String {
      return landingPage.id
    }

    override fun getName(): String {
      return landingPage.name
    }

    override fun getImageUrl(baseUrl: String?, thumbnail: Boolean?): String {
      return landingPage.getImageUrl(baseUrl, thumbnail)
    }
  }
}
