/*
 * Shows one webinar's details: its name, start date, campaigns, attendee and registrant
 * statistics, and a pager with one page per invitation newsletter. start fills the views from the
 * webinar argument once data has been downloaded. The statistics view's tap handlers open the
 * contact list for listeners or registrants. refresh requests the webinar again by id.
 * refreshViewCallback then either shows the cache's data time or, for a fresh response, stamps the
 * current time and redraws. In every case it stops the pull-to-refresh spinner.
 */
package com.melmeren.getresponse.fragments.webinars;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Webinar;
import com.melmeren.getresponse.api.rest.models.contacts.WebinarContactType;
import com.melmeren.getresponse.fragments.base.details.DetailsFragment;
import com.melmeren.getresponse.ui.contacts.lists.webinars.WebinarContactListFragment;
import com.melmeren.getresponse.utils.ui.DateUtils;
import com.melmeren.getresponse.views.stats.StatsWebinarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class WebinarDetailsFragment extends DetailsFragment {

    @FragmentArg
    protected Webinar webinar;

    @ViewById(R.id.dateView)
    protected TextView dateView;

    @ViewById(R.id.campaignView)
    protected TextView campaignView;

    @ViewById(R.id.webinar_name)
    protected TextView webinarName;

    @ViewById(R.id.landing_page_details_data_date)
    protected TextView dataDateView;

    @ViewById(R.id.landing_page_details_domain)
    protected TextView domainView;

    @ViewById(R.id.stats_view)
    protected StatsWebinarView statsWebinarView;

    @ViewById(R.id.icon)
    protected ImageView iconView;

    @ViewById(R.id.webinar_invite_messages)
    protected ViewPager variantsPager;

    @ViewById(R.id.swipe_to_explore)
    View swipeToExplore;

    @ViewById(R.id.invitation_statistics_title)
    View invitationStatisticsTitle;

    /**
     * Set in the request's onStart and read in onSuccess of the same request. It tells whether the
     * response came from cache.
     */
    boolean isCached;

    @Override
    protected void updateActionBar(ActionBar bar) {
        bar.setSubtitle("");
        bar.setTitle(webinar.getName());
        super.updateActionBar(bar);
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // Registers the same callback instance that refresh passes through generateCallback.
        callbacksConnector.connectCallback(refreshViewCallback);
    }

    @AfterViews
    protected void start() {
        // Nothing is drawn until the shared data container reports its data as downloaded. The
        // early return also skips the click listeners and init.
        if (!data.isDataDownloaded()) {
            return;
        }
        statsWebinarView.setAttendeesClickListener(view -> openContactsList(WebinarContactType.LISTENER));
        statsWebinarView.setRegistrantsClickListener(view -> openContactsList(WebinarContactType.REGISTRANT));
        updateView(webinar);
        init("Webinar Statistics");
    }

    private void updateView(Webinar webinar) {
        dateView.setText(DateUtils.getStartsAtString(getContext(), webinar.isUpcoming(), webinar.getStartsOn()));
        campaignView.setText(TextUtils.join(", ", webinar.getCampaigns()));
        webinarName.setText(webinar.getName());
        statsWebinarView.display(webinar.getStatistics());
        iconView.setBackgroundResource(webinar.isUpcoming() ? R.drawable.future_webinar_background :
            R.drawable.finished_webinar_background);

        // The invitation header shows for one or more newsletters, and the swipe hint only for
        // more than one. With 0 both are hidden, with 1 only the header shows, and with 3 both
        // show.
        invitationStatisticsTitle.setVisibility(webinar.getNewsletters().isEmpty() ? View.GONE : View.VISIBLE);
        swipeToExplore.setVisibility(webinar.getNewsletters().isEmpty() ? View.GONE :
            (webinar.getNewsletters().size() > 1 ? View.VISIBLE : View.GONE));

        createViewPager(webinar);
    }

    private void openContactsList(WebinarContactType type) {
        getMainActivity().openFragment(WebinarContactListFragment.create(type, webinar), true);
    }

    @Override
    protected Boolean openSeparatePreview() {
       return false;
    }

    @Override
    protected void refresh(boolean fromUser) {
        // Only a user-triggered refresh clears the connection's memory cache before the request.
        // Other refreshes keep the cache.
        if (fromUser) {
            connection.clearMemoryCache(18);
        }
        connection.getApi().webinar(webinar.getId(), generateCallback(refreshViewCallback));
    }

    private void createViewPager(final Webinar webinar) {
        // Page fragments live in the child fragment manager, so this fragment owns them.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return webinar.getNewsletters().size();
            }

            @Override
            public Fragment getItem(int position) {
                return WebinarInviteMessageFragment_
                .builder()
                .messageId(webinar.getNewsletters()
                .get(position)
                .getId())
                .build();
            }

            @Override
            public float getPageWidth(int position) {
                // With several pages, each page takes 97% of the width and the next one peeks in.
                // A single page fills the pager.
                return getCount() > 1 ? 0.97f : 1f;
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes the pager drop its pages and rebuild them on
                // a data change instead of reusing them.
                return POSITION_NONE;
            }
        };
        // Detaches the previous adapter before the new one is set, because updateView runs again
        // after each fresh refresh.
        variantsPager.setAdapter(null);
        variantsPager.setAdapter(adapter);
    }

    @Override
    protected int getContainerLayout() {
        return R.layout.fragment_simple_details_container;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_webinar_details;
    }

    private Callback<Webinar> refreshViewCallback = new Callback.Builder<Webinar>()
        .onStart((cacheInfo, asyncResult) -> {
                isCached = false;
                // A cached response changes only the data-time label, to the cache's time.
                // onSuccess then skips the redraw, so the views keep showing what start drew.
                if (cacheInfo.isCached) {
                    isCached = true;
                    dataDateView.setText(getUpdateTimeString(cacheInfo.dataTime));
                }})
        .onSuccess((webinar) -> {
            // Only a fresh response redraws the views and stamps the current time.
            if (!isCached) {
                dataDateView.setText(getUpdateTimeString(System.currentTimeMillis()));
                updateView(webinar);
            }
        })
        .onFinish(() -> pullToRefreshLayout.setRefreshing(false))
        .build();
}
