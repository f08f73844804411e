/*
 * One statistics page. For its timeType it derives a date range, requests newsletter statistics
 * for the current campaign, and shows either the stats card or an empty message. init starts the
 * download, statsCallback handles the reply, and the callback is connected to the fragment through
 * onConnectCallbacks.
 */
package com.melmeren.getresponse.fragments.campaigns.summary;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.SendStatistics;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.DatePeriodUtils;
import com.melmeren.getresponse.utils.api.CampaignUtils;
import com.melmeren.getresponse.views.stats.NewsletterStatsView;
import com.melmeren.getresponse.views.stats.StatsFullView;
import com.melmeren.getresponse.views.stats.full.StatsFullViewModel;

import java.util.List;

import org.joda.time.LocalDate;

public class CampaignSummaryPageFragment extends BaseAAFragment {

	protected NewsletterStatsView statsView;
	protected TextView emptyView;
	protected ProgressBar progressView;
	protected CardView cardView;
	protected StatsFullView statsFullView;
	protected DateOperatorType timeType;
	protected CampaignsManager campaignsManager;

	protected void init(){
		downloadStats();
	}

	@Override
	public void onConnectCallbacks(CallbacksConnector connector) {
		super.onConnectCallbacks(connector);
		connector.connectCallback(statsCallback);
	}

	/**
	 * The range is built from timeType and the oldest campaign's creation date. The progress bar
	 * is shown before the request and is hidden by the callback's onFinish.
	 */
	private void downloadStats(){
		LocalDate oldestCampaignDate = campaignsManager.getOldestCampaignCreatedOn().toLocalDate();
		DateOperator dateOperator = DatePeriodUtils.createDateOperatorForType(timeType, oldestCampaignDate);
		progressView.setVisibility(View.VISIBLE);
		connection.getApi().newsletterStatistics(
				CampaignUtils.getRestCampaignId(data.getCampaignsObserver().get()),
				dateOperator.from,
				dateOperator.to,
				generateCallback(statsCallback)
		);
	}

	/**
	 * Only the first element of the list is used, and an empty list is replaced by a new
	 * SendStatistics that then goes through the same sent check. A sent count of 0 shows the empty
	 * view instead of the card. Within this class the empty view and the card are only made
	 * visible, never hidden.
	 */
	private Callback<List<SendStatistics>> statsCallback = new Callback.Builder<List<SendStatistics>>()
			.onSuccess(sendStatistics -> {
				SendStatistics stats;
				if (sendStatistics.isEmpty()) {
					stats = new SendStatistics();
				} else {
					stats = sendStatistics.get(0);
				}
				if (stats.getSent() == 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					cardView.setVisibility(View.VISIBLE);
					statsView.setStats(stats);
					statsFullView.display(StatsFullViewModel.fromSendStatistics(stats));
				}
			})
			.onFinish(() -> progressView.setVisibility(View.GONE))
			.build();

}
