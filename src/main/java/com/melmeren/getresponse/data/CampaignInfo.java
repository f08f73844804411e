/*
 * Returns a campaign list together with a flag that says whether that list has changed.
 */
package com.melmeren.getresponse.data;

import com.melmeren.getresponse.api.rest.models.Campaign;

import java.util.List;

public class CampaignInfo {

    public final List<Campaign> campaignList;
    public final boolean listChanged;

    public CampaignInfo(List<Campaign> campaignList, boolean listChanged) {
        this.campaignList = campaignList;
        this.listChanged = listChanged;
    }

}
