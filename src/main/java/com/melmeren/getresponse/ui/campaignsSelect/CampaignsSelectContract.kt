/*
 * Defines the contract for a campaign picking screen: a view that can update an apply button, a
 * presenter that takes row clicks and applies changes, and a list row model around a Campaign.
 */
package com.melmeren.getresponse.ui.campaignsSelect

import com.melmeren.getresponse.api.rest.models.Campaign
import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.ui.base_list.BaseListContract

interface CampaignsSelectContract {

    interface View : BaseListContract.View {

        /**
         * The fragment disables the button when size is 0 and puts size into its label.
         */
        fun updateApplyButtonState(size: Int)
    }

    interface Presenter : BaseListContract.Presenter {

        fun onItemClicked(campaign: Campaign)

        fun applyChanges()
    }

    /**
     * amount is optional, and amountText is a string resource id used to format it. A row with
     * amount null shows no second line.
     */
    data class CampaignData(val campaign: Campaign, val amount: Int?, val amountText: Int, val isSelected: Boolean) : Resource {

        override fun getId(): String = campaign.id

        override fun getName(): String = campaign.name

        override fun getImageUrl(baseUrl: String?, thumbnail: Boolean?): String {
            return ""
        }
    }
}
