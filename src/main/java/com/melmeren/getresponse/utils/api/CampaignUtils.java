/*
 * Turns a campaign selection into the campaign ids used for REST requests, either as a list or as
 * one comma-separated string. When the selected campaign equals the all-campaigns entry from
 * CampaignsManager, getCampaigns expands it into every other campaign in the list. Otherwise only
 * the selected campaign is used.
 */
package com.melmeren.getresponse.utils.api;

import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.managers.CampaignsManager;

import java.util.ArrayList;
import java.util.List;

public class CampaignUtils {

    private CampaignUtils() {}

    public static String getRestCampaignId(List<Campaign> campaigns){
        String restCampaignId = "";
        for(String c: getCampaignId(campaigns)) {
            restCampaignId += c + ",";
        }

        // Strips the trailing comma: ids "a" and "b" build "a,b," and become "a,b". An empty list
        // leaves "" and skips the cut.
        if(restCampaignId.length() > 0) {
            restCampaignId = restCampaignId.substring(0, restCampaignId.length() - 1);
        }

        return restCampaignId;
    }

    private static List<String> getCampaignId(List<Campaign> campaigns) {
        List<String> campaignIdList = new ArrayList<>();
        for(Campaign campaign:campaigns) {
            campaignIdList.add(campaign.getId());
        }
        return campaignIdList;
    }

    public static String getRestCampaignId(Campaign campaign, List<Campaign> campaigns) {
        String restCampaignId = "";
        for(String c: getCampaignId(campaign, campaigns)) {
            restCampaignId += c + ",";
        }

        if(restCampaignId.length() > 0) {
            restCampaignId = restCampaignId.substring(0, restCampaignId.length() - 1);
        }

        return restCampaignId;
    }

    public static List<Campaign> getCampaigns(Campaign campaign, List<Campaign> campaigns) {
        List<Campaign> filteredCampaigns = new ArrayList<>();
        // If the all-campaigns entry is selected but the list is null, the else branch runs and
        // returns a list holding that entry itself.
        if(campaign.equals(CampaignsManager.Companion.getAllCampaigns()) && campaigns != null) {
            for(Campaign c : campaigns) {
                // The all-campaigns entry is skipped so its own id is never sent with the real
                // ones.
                if(!c.equals(CampaignsManager.Companion.getAllCampaigns())) {
                    filteredCampaigns.add(c);
                }
            }
        }
        else {
            filteredCampaigns.add(campaign);
        }
        return filteredCampaigns;
    }

    public static List<String> getCampaignId(Campaign campaign, List<Campaign> campaigns) {
        List<String> campaignIdentifiers = new ArrayList<>();
        for(Campaign c : getCampaigns(campaign,campaigns)) {
            campaignIdentifiers.add(c.getId());
        }
        return campaignIdentifiers;
    }
}
