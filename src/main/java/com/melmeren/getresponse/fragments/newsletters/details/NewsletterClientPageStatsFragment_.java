/*
 * Wires the per-client page into the AndroidAnnotations lifecycle. onCreate reads the statistic
 * and empty-text arguments and fills the service fields, and onCreateView keeps the root view.
 * onViewCreated then fires onViewChanged, which binds the page views and calls initEmptyView and
 * init. The nested builder creates the fragment with its arguments packed in a Bundle, and
 * onDestroyView clears every view field so none outlives its hierarchy.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.statistics.ClientStatistic;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.MultiValuePieChartView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsletterClientPageStatsFragment_
    extends NewsletterClientPageStatsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These Bundle keys are shared by the builder and injectFragmentArguments_, so renaming only
     * one side silently drops that argument.
     */
    public final static String STATISTIC_ARG = "statistic";
    public final static String EMPTY_VIEW_TEXT_ARG = "emptyViewText";
    private View contentView_;
    /**
     * Collects the listeners registered during init_ and notifies them once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs BeanHolder, keyed by class; asking for a class never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier so other creations are unaffected; init_ runs before
        // super.onCreate so arguments and services are ready for the base class.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback layout is inflated here, so if the base returns null every later view lookup
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing after super lets the base tear down while the views are still set; the nulls
        // then drop references to the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        pieChartView = null;
        tableLayout = null;
        container = null;
        emptyView = null;
        progressView = null;
        customDatesView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, but init only uses them later, from onViewChanged.
        injectFragmentArguments_();
        this.inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
        // Fires onViewChanged now that contentView_ is set, so the id lookups resolve.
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
        // A view id missing from the layout leaves its field null; the three base-class calls
        // below run only after all views are bound, so init sees both the chart and the empty
        // text.
        pieChartView = ((MultiValuePieChartView) hasViews.internalFindViewById(R.id.page_stats_pie_chart));
        tableLayout = ((TableLayout) hasViews.internalFindViewById(R.id.page_table));
        container = hasViews.internalFindViewById(R.id.page_stats_container);
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.page_empty_view));
        progressView = hasViews.internalFindViewById(R.id.page_stats_progress);
        customDatesView = ((CustomDatesView) hasViews.internalFindViewById(R.id.custom_dates));
        invokeOnTransitionEnd();
        initEmptyView();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Absent keys leave the defaults in place: a null statistic and a text resource of 0.
        if (args_!= null) {
            if (args_.containsKey(STATISTIC_ARG)) {
                statistic = ((ClientStatistic) args_.getSerializable(STATISTIC_ARG));
            }
            if (args_.containsKey(EMPTY_VIEW_TEXT_ARG)) {
                emptyViewText = args_.getInt(EMPTY_VIEW_TEXT_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsletterClientPageStatsFragment >
    {


        @Override
        public NewsletterClientPageStatsFragment build() {
            // Hands the builder's Bundle to the new fragment, where onCreate reads it through
            // injectFragmentArguments_.
            NewsletterClientPageStatsFragment_ fragment_ = new NewsletterClientPageStatsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ statistic(ClientStatistic statistic) {
            // Stored as Serializable and read back with getSerializable plus a cast to
            // ClientStatistic.
            args.putSerializable(STATISTIC_ARG, statistic);
            return this;
        }

        public FragmentBuilder_ emptyViewText(int emptyViewText) {
            args.putInt(EMPTY_VIEW_TEXT_ARG, emptyViewText);
            return this;
        }

    }

}
