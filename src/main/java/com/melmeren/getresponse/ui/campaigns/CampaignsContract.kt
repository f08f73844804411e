/*
 * Defines the view and presenter contract for the campaign list screen. It extends the shared list
 * contract with navigation actions and a permission check, and it wraps each campaign with its
 * contact count so the campaign can be shown as a list resource.
 */
package com.melmeren.getresponse.ui.campaigns

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface CampaignsContract {

	interface View : BaseListContract.View

	interface Presenter : BaseListContract.Presenter {
		fun onItemClicked(campaign: Campaign)
		fun openImports()
		fun openContacts()
		fun openContactsSummary()
		fun openSegments()
		fun isGrantedContactSummary(): Boolean
	}

	/**
	 * Pairs a campaign with its contact count so one row can show both, while the id and name come
	 * straight from the campaign.
	 */
	data class CampaignData(val campaign: Campaign, val contactAmount: Int) : Resource {
		override fun getId(): String {
			return campaign.id
		}

		override fun getName(): String {
			return campaign.name
		}

		override fun getImageUrl(baseUrl: String?, thumbnail: Boolean?): String {
			return ""
		}

	}

}
