/*
 * Pseudo-campaign with the fixed id "allCampaigns", never marked as default, whose name is read
 * from the localized all-campaigns string on each getName call.
 */
package com.melmeren.getresponse.models;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;

public class AllCampaign extends Campaign {
    public static final String ID = "allCampaigns";

    public AllCampaign() {
        super(ID);
        setDefault(false);
    }

    @Override
    public String getName() {
        return GrApp_.getInstance().getString(R.string.all_campaigns);
    }
}
