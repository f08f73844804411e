/*
 * Concrete page fragment wired through AndroidAnnotations, carrying its period as a serializable
 * timeType argument. During onCreate it installs its own notifier, reads the argument and creates
 * the helpers, including the campaigns manager, before the base runs. onViewCreated then fires the
 * notifier, which binds the stat views and calls init to start the download. onDestroyView clears
 * the view references.
 */
package com.melmeren.getresponse.fragments.campaigns.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.NewsletterStatsView;
import com.melmeren.getresponse.views.stats.StatsFullView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampaignSummaryPageFragment_
    extends CampaignSummaryPageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Bundle key shared by the builder's timeType setter and injectFragmentArguments_; both must
     * use it for the period to reach the page.
     */
    public final static String TIME_TYPE_ARG = "timeType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as the summary fragment: init_ registers this instance while its
        // notifier is current, and the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The page layout is inflated only when the base class supplies no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_campaign_summary_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        statsView = null;
        emptyView = null;
        progressView = null;
        cardView = null;
        statsFullView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before super.onCreate, well before init, so timeType is in place when
        // the download builds its date range.
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        // Only the page fragment needs the campaigns manager, which supplies the oldest campaign
        // date for the range.
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CampaignSummaryPageFragment_.FragmentBuilder_ builder() {
        return new CampaignSummaryPageFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        statsView = ((NewsletterStatsView) hasViews.internalFindViewById(R.id.stats));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.campaign_summary_empty_view));
        progressView = ((ProgressBar) hasViews.internalFindViewById(R.id.campaign_summary_progress));
        cardView = ((CardView) hasViews.internalFindViewById(R.id.campaign_summary_card));
        statsFullView = ((StatsFullView) hasViews.internalFindViewById(R.id.campaign_stats));
        // init is called last so that progressView, emptyView and the other views are bound before
        // downloadStats and its callback use them. As a result, every recreated view starts a new
        // download.
        invokeOnTransitionEnd();
        init();
    }

    private void injectFragmentArguments_() {
        // With no bundle, or no timeType key, the field keeps its current value, which is null for
        // a new instance. The builder puts the key only when timeType is called on it.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(TIME_TYPE_ARG)) {
                timeType = ((DateOperatorType) args.getSerializable(TIME_TYPE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CampaignSummaryPageFragment_.FragmentBuilder_, CampaignSummaryPageFragment>
    {


        @Override
        public CampaignSummaryPageFragment build() {
            // The arguments travel with the fragment, so the period is still there when Android
            // recreates the page.
            CampaignSummaryPageFragment_ fragment_ = new CampaignSummaryPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CampaignSummaryPageFragment_.FragmentBuilder_ timeType(DateOperatorType timeType) {
            // The enum is stored as Serializable, which matches the getSerializable cast in
            // injectFragmentArguments_.
            args.putSerializable(TIME_TYPE_ARG, timeType);
            return this;
        }

    }

}
