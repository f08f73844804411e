/*
 * Shows campaign-wide totals above a five-tab pager of per-period statistics pages. Once views are
 * bound, init fills the totals from the shared data container, builds the tab adapter and wires
 * pull-to-refresh, but does none of this until data is downloaded. Refresh clears a connection
 * cache and sets the same adapter again so the pages reload. The app-bar offset listener,
 * registered only between onResume and onPause, decides whether the refresh gesture is enabled,
 * and the summary cards open the matching list screens through the main activity.
 */
package com.melmeren.getresponse.fragments.campaigns.summary;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.base.TabbedViewPagerAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.Status;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.extensions.ListKt;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.ui.autoresponders.AutorespondersFragment;
import com.melmeren.getresponse.ui.forms.FormsFragment;
import com.melmeren.getresponse.ui.landingPages.LandingPagesFragment;
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment;
import com.melmeren.getresponse.utils.data.NumbersUtils;

@Title(R.string.campaign_summary)
@GA("Campaign summary")
public class CampaignSummaryFragment extends BaseAAFragment implements AppBarLayout.OnOffsetChangedListener {

	protected TextView newslettersView;
	protected TextView activeRespondersView;
	protected TextView activeLandingPagesView;
	protected TextView activeFormsView;
	protected AppBarLayout appBarLayout;
	protected ViewPager viewPager;
	protected SwipeRefreshLayout pullToRefreshLayout;
	protected TabLayout tabLayout;
	private TabbedViewPagerAdapter adapter;

	/**
	 * Runs after the views are bound. While data is not downloaded nothing is set up, so the
	 * totals, tabs and refresh listener stay empty. On first creation the pager starts on index 1,
	 * the last-30-days tab, rather than on all time.
	 */
	protected void init() {
		if(!data.isDataDownloaded()) {
			return;
		}
		fillCampaignStats();
		initTabs();
		initPullDownToRefresh();
		if(isFirstTimeCreated()){
			viewPager.setCurrentItem(1);
		}
	}

	private void initPullDownToRefresh() {
		// Setting the existing adapter again makes the pager rebuild its pages, which re-runs
		// their downloads after the cache clear. The current tab is read first and restored
		// because resetting the adapter can move the pager back to its first page. The spinner is
		// stopped at once and does not wait for the pages to load.
		pullToRefreshLayout.setOnRefreshListener(() -> {
			connection.clearMemoryCache(6);
			int activeTab = viewPager.getCurrentItem();
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(activeTab);
			pullToRefreshLayout.setRefreshing(false);
		});
	}

	/**
	 * Page order fixes the tab indices: 0 all time, 1 last 30 days, 2 last 7 days, 3 yesterday, 4
	 * today. The setCurrentItem(1) in init depends on this order. Each page gets its period
	 * through the builder's timeType argument.
	 */
	private void initTabs() {
		adapter = new TabbedViewPagerAdapter.Builder(this)
				.addPage(R.string.all_time, CampaignSummaryPageFragment_.builder().timeType(DateOperatorType.ALL_TIME).build(), "allTime")
				.addPage(R.string.last_30_days, CampaignSummaryPageFragment_.builder().timeType(DateOperatorType.LAST_30_DAYS).build(), "last30")
				.addPage(R.string.last_7_days, CampaignSummaryPageFragment_.builder().timeType(DateOperatorType.LAST_7_DAYS).build(), "last7")
				.addPage(R.string.yesterday, CampaignSummaryPageFragment_.builder().timeType(DateOperatorType.YESTERDAY).build(), "yesterday")
				.addPage(R.string.today, CampaignSummaryPageFragment_.builder().timeType(DateOperatorType.TODAY).build(), "today")
				.build()
				.attach(tabLayout, viewPager, getScreenName());
	}

	/**
	 * Totals are written only when the newsletters observer is set and holds at least one
	 * delivered newsletter; otherwise the four text views keep what they already show.
	 * Autoresponders come from the time observer and count when isActive, landing pages count when
	 * their status equals ENABLED, and forms count when isEnabled.
	 */
	private void fillCampaignStats() {
		if (data.getNewslettersObserver().isSet() && ListKt.filterDeliveredOnly(data.getNewslettersObserver().get()).size() > 0) {
			int newslettersCntr = ListKt.filterDeliveredOnly(data.getNewslettersObserver().get()).size();
			int activeResponders = 0;
			int activeForms = 0;
			int activeLandingPages = 0;
			for (Autoresponder autoresponder : data.getTimeObserver().get()) {
				if (autoresponder.isActive()) {
					activeResponders++;
				}
			}
			for (LandingPage landingPage : data.getLandingPagesObserver().get()) {
				if (landingPage.getStatus().equals(Status.ENABLED)) {
					activeLandingPages++;
				}
			}
			for (Form form : data.getFormsObserver().get()) {
				if (form.isEnabled()) {
					activeForms++;
				}

			}

			newslettersView.setText(NumbersUtils.formatNumber(newslettersCntr));
			activeRespondersView.setText(NumbersUtils.formatNumber(activeResponders));
			activeLandingPagesView.setText(NumbersUtils.formatNumber(activeLandingPages));
			activeFormsView.setText(NumbersUtils.formatNumber(activeForms));
		}
	}

	/**
	 * The four open methods are wired to the summary cards' click listeners. Each does nothing
	 * when getMainActivity returns null.
	 */
	protected void openNewsletters() {
		MainActivity mainActivity = getMainActivity();
		if (mainActivity != null) {
			mainActivity.openFragment(NewslettersFragment.create(), true);
		}
	}

	protected void openAutoresponders() {
		MainActivity mainActivity = getMainActivity();
		if (mainActivity != null) {
			mainActivity.openFragment(new AutorespondersFragment(), true);
		}
	}

	protected void openLandingPages() {
		MainActivity mainActivity = getMainActivity();
		if (mainActivity != null) {
			mainActivity.openFragment(LandingPagesFragment.create(), true);
		}
	}

	protected void openForms() {
		MainActivity mainActivity = getMainActivity();
		if (mainActivity != null) {
			mainActivity.openFragment(FormsFragment.create(), true);
		}
	}


	// Pull-to-refresh is only allowed while the app bar is fully expanded.
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
		pullToRefreshLayout.setEnabled(i == 0);
	}

	/**
	 * The listener is added here and removed in onPause, so it is attached only while the fragment
	 * is resumed and is never registered twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		appBarLayout.addOnOffsetChangedListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		appBarLayout.removeOnOffsetChangedListener(this);
	}
}
