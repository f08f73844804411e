/*
 * Wires the statistics fragment into the Android lifecycle through AndroidAnnotations. onCreate
 * installs this instance's view-change notifier and runs init_, which sets settings, managers, a
 * layout inflater and the message argument before super.onCreate runs. onCreateView keeps the
 * superclass view or inflates the statistics layout. After onViewCreated, onViewChanged binds
 * every view field, calls invokeOnTransitionEnd, and then runs init, which needs those views.
 * onDestroyView nulls every bound view after the superclass has cancelled the plot animator.
 * FragmentBuilder_ stores the message under the key that injectFragmentArguments_ reads back.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.MessageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.StatCircleView;
import com.melmeren.getresponse.views.stats.NewsletterStatsView;
import com.melmeren.getresponse.views.stats.PlotView;
import com.melmeren.getresponse.views.stats.StatsFullView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsletterStatsFragment_
    extends NewsletterStatsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; the builder writes the same literal "message",
     * so the two must stay equal.
     */
    public final static String MESSAGE_ARG = "message";
    /**
     * Holds the listener registered during init_; it is placed in the static notifier slot only
     * while onCreate runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; it is null before that and after onDestroyView, when
     * internalFindViewById returns null.
     */
    private View contentView_;
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the listener registration inside init_ attach to this
        // fragment; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so messageManager, inflater and message are already set by
        // the time the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Unchecked cast: if the requested type does not match the layout's view class, the failure
     * surfaces at the caller's assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The statistics layout is inflated only when the superclass returns null, with
        // attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_newsletter_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView cancels the plot animator first. After these fields are cleared,
        // late plot tap callbacks find valueView null and do nothing.
        contentView_ = null;
        newsletterStats = null;
        statsView = null;
        openedPlot = null;
        openedPlotContainer = null;
        linksContainer = null;
        linksView = null;
        valueView = null;
        dateView = null;
        plotBottomLegendLeft = null;
        plotBottomLegendCenter = null;
        plotBottomLegendRight = null;
        newsletterStatsOpenedTitle = null;
        desktopClientView = null;
        mobileClientView = null;
        clientsView = null;
        animationContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The inflater comes from the activity's system services, which requires the fragment to
        // be attached; this holds during onCreate. addLink uses it for link rows.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
        messageManager = MessageManager_.getInstance_(getActivity());
        // Fills the numberFormatter field declared in NewsletterStatsFragment, which is separate
        // from the inherited numberFormat field set above.
        numberFormatter = NumberFormatter_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the lookup source once contentView_ holds the
        // new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewsletterStatsFragment_.FragmentBuilder_ builder() {
        return new NewsletterStatsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view is bound before init is called at the end, because init dereferences
        // animationContainer and newsletterStats, and refresh relies on the other fields.
        newsletterStats = ((StatsFullView) hasViews.internalFindViewById(R.id.newsletter_stats));
        statsView = ((NewsletterStatsView) hasViews.internalFindViewById(R.id.stats));
        openedPlot = ((PlotView) hasViews.internalFindViewById(R.id.newsletter_stats_opened_plot));
        openedPlotContainer = hasViews.internalFindViewById(R.id.newsletter_stats_opened_container);
        linksContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.newsletter_stats_links_container));
        linksView = hasViews.internalFindViewById(R.id.newsletter_stats_links);
        valueView = ((TextView) hasViews.internalFindViewById(R.id.newsletter_stats_plot_value));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.newsletter_stats_plot_date));
        plotBottomLegendLeft = ((TextView) hasViews.internalFindViewById(R.id.newsletter_stats_bottom_legend_left));
        plotBottomLegendCenter = ((TextView) hasViews.internalFindViewById(R.id.newsletter_stats_bottom_legend_center));
        plotBottomLegendRight = ((TextView) hasViews.internalFindViewById(R.id.newsletter_stats_bottom_legend_right));
        newsletterStatsOpenedTitle = ((TextView) hasViews.internalFindViewById(R.id.newsletter_stats_opened_title));
        desktopClientView = ((StatCircleView) hasViews.internalFindViewById(R.id.desktop_stats_circle));
        mobileClientView = ((StatCircleView) hasViews.internalFindViewById(R.id.mobile_stats_circle));
        clientsView = hasViews.internalFindViewById(R.id.newsletter_stats_clients);
        animationContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.animation_container));
        invokeOnTransitionEnd();
        // Runs after invokeOnTransitionEnd and after all views are bound; calling it earlier would
        // dereference null views.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // If the key is missing, message keeps its previous value; a stored value that is not
            // a Message makes the cast throw.
            if (args_.containsKey(MESSAGE_ARG)) {
                message = ((Message) args_.getSerializable(MESSAGE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewsletterStatsFragment_.FragmentBuilder_, NewsletterStatsFragment>
    {


        @Override
        public NewsletterStatsFragment build() {
            NewsletterStatsFragment_ fragment_ = new NewsletterStatsFragment_();
            // setArguments is called before returning, so injectFragmentArguments_ sees the
            // message when onCreate runs.
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewsletterStatsFragment_.FragmentBuilder_ message(Message message) {
            args.putSerializable("message", message);
            return this;
        }

    }

}
