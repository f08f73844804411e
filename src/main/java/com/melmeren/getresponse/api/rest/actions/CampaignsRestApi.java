package com.melmeren.getresponse.api.rest.actions;

import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.annotations.ApiKeyRequired;
import com.github.kubatatami.judonetworking.annotations.Delay;
import com.github.kubatatami.judonetworking.annotations.LocalCache;
import com.github.kubatatami.judonetworking.annotations.RejectOnMonkeyTest;
import com.github.kubatatami.judonetworking.annotations.RequestMethod;
import com.github.kubatatami.judonetworking.annotations.SingleCall;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.controllers.json.JsonRestController.JsonPost;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Post;
import com.github.kubatatami.judonetworking.controllers.raw.RawRestController.Rest;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Campaign;

import io.reactivex.Single;

import java.util.List;

/**
 * The campaign list is cached under CAMPAIGNS_ID, but a single campaign uses the separate
 * CAMPAIGN_ID, so the two are grouped apart. createCampaign posts the whole Campaign flat. Both
 * update calls wait 300 ms and cancel an older pending call of the same method. A burst of quick
 * edits therefore collapses into the latest one. updateCampaignSettings sends postal, optinTypes
 * and subscriptionNotifications as whole objects, so each must be fully filled in, not only the
 * changed fields.
 */
@ApiKeyRequired
public interface CampaignsRestApi {

	/**
	 * Returns a list of all campaigns
	 */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.CAMPAIGNS_ID)
    @Rest("campaigns")
    public AsyncResult campaigns(Callback<List<Campaign>> result);

	/**
	 * Returns a list of all campaigns
	 */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.CAMPAIGNS_ID)
    @Rest("campaigns")
    public Single<List<Campaign>> campaigns();

	/**
	 * Returns details of a campaign by provided ID
     *
     * @param campaignId the unique id of the campaign
	 */
    @LocalCache
    @RequestMethod(id = GetResponseRestApi.CAMPAIGN_ID)
    @Rest("campaigns/{0}")
    public AsyncResult campaign(String campaignId, Callback<Campaign> result);

	/**
	 * Creates a new campaign
     *
     * @param campaign the campaign to create
	 */
    @RequestMethod
    @RejectOnMonkeyTest
    @Rest("campaigns")
    @JsonPost(singleFlat = true)
    public AsyncResult createCampaign(@Post Campaign campaign, Callback<Campaign> result);

	/**
	 * Update Campaign's opt-in settings
     *
     * @param campaignId the unique id of the campaign to update the optin for
     * @param optinTypes
	 */
    @Delay(300)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_OLD)
    @RequestMethod
    @Rest("campaigns/{0}")
    @RejectOnMonkeyTest
    @JsonPost
    public AsyncResult updateCampaignOptin(String campaignId, @Post("optinTypes") Campaign.OptinTypes optinTypes, Callback<Campaign> result);

	/**
	 * Update Campaign's settings. You can update only whole values of, for instance, postal, optin and subscriptionNotifications.
     *
     * @param campaignId the unique id of the campaign to update
     * @param postal the new postal for the campaign
     * @param optinTypes
     * @param subscriptionNotifications
	 */
    @Delay(300)
    @SingleCall(mode = SingleCall.SingleMode.CANCEL_OLD)
    @RequestMethod
    @Rest("campaigns/{0}")
    @RejectOnMonkeyTest
    @JsonPost
    public AsyncResult updateCampaignSettings(String campaignId,
                                              @Post("postal") Campaign.Postal postal,
                                              @Post("optinTypes") Campaign.OptinTypes optinTypes,
                                              @Post("subscriptionNotifications") Campaign.SubscriptionNotifications subscriptionNotifications,
                                              Callback<Campaign> result);
}
