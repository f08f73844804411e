/*
 * Wires the client statistics screen into the AndroidAnnotations lifecycle. onCreate injects the
 * title, statistics and desktopTab arguments and the service fields, and onCreateView uses the
 * base view or inflates fragment_stats. onViewCreated then fires onViewChanged, which binds the
 * pager and tab strip before calling start. The nested builder packs the three arguments into a
 * Bundle, and onDestroyView clears the view fields.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistics;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Newsletter client stats")
@Subtitle(R.string.empty)
public final class NewsletterClientStatsFragment_
    extends NewsletterClientStatsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys link the builder setters to injectFragmentArguments_, so both sides must stay in
     * step.
     */
    public final static String STATISTICS_ARG = "statistics";
    public final static String DESKTOP_TAB_ARG = "desktopTab";
    public final static String TITLE_ARG = "title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes the registration in init_ target this fragment; arguments and
        // services are set before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // No root exists before onCreateView or after onDestroyView, so lookups yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, this falls back to fragment_stats; attachToRoot is
        // false because the fragment manager adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base tears down first with views still bound, and the fields are cleared afterwards.
        super.onDestroyView();
        contentView_ = null;
        pagerView = null;
        tabStripView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected early, and start reads them only after the views exist.
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        this.permissionManager = PermissionManager_.getInstance_(getActivity());
        this.data = DataContainer_.getInstance_(getActivity());
        this.downloadManager = DownloadManager_.getInstance_(getActivity());
        this.connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        this.imageManager = ImageManager_.getInstance_(getActivity());
        this.dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        this.toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        this.analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by now, so the lookups in onViewChanged can find the pager and tab
        // strip.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before start, which calls methods on each; a layout lacking
        // either id makes start throw NullPointerException.
        pagerView = ((ViewPager) hasViews.internalFindViewById(R.id.stats_pager));
        tabStripView = ((TabLayout) hasViews.internalFindViewById(R.id.stats_pager_title));
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent keys keep the defaults: statistics and title stay null, and desktopTab stays
        // false, so the mobile tab shows first.
        if (args_!= null) {
            if (args_.containsKey(STATISTICS_ARG)) {
                statistics = ((ClientStatistics) args_.getSerializable(STATISTICS_ARG));
            }
            if (args_.containsKey(DESKTOP_TAB_ARG)) {
                desktopTab = args_.getBoolean(DESKTOP_TAB_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsletterClientStatsFragment >
    {


        @Override
        public NewsletterClientStatsFragment build() {
            // The new fragment receives the accumulated Bundle, and onCreate reads it back.
            NewsletterClientStatsFragment_ fragment_ = new NewsletterClientStatsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statistics(ClientStatistics statistics) {
            args.putSerializable(STATISTICS_ARG, statistics);
            return this;
        }

        /**
         * Passing true makes start open the desktop page at index 1.
         */
        public FragmentBuilder_ desktopTab(boolean desktopTab) {
            args.putBoolean(DESKTOP_TAB_ARG, desktopTab);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

    }

}
