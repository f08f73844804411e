/*
 * Subclass of LandingPageStatsFragment that injects helpers, keeps or inflates the header stats
 * layout, and binds the stats widgets once the view exists. onCreate sets the helpers and
 * registers this fragment as view listener, and onCreateView stores the root. onViewCreated then
 * fires onViewChanged, which binds the circle chart, counters, pager and containers and wires the
 * variant button and subscribers area to their handlers. It finishes with invokeOnTransitionEnd
 * and init, and onDestroyView releases the root and each bound view.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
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
import com.melmeren.getresponse.views.StatCircleView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LandingPageStatsFragment_
    extends LandingPageStatsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance, current only during onCreate so the registration in init_ lands
     * on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for getBean and putBean; empty until putBean is called.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root for all view lookups; null outside the span between onCreateView and onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only the registration made in
        // init_ goes to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Lookups with no view present return null instead of failing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared fragment_base_header_stats layout is inflated only when the parent supplies
        // no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_header_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After teardown every widget field, including the subscribers button, is nulled so none
        // keeps the old layout reachable.
        super.onDestroyView();
        contentView_ = null;
        this.signUpView = null;
        this.visitorsView = null;
        this.uniqueVisitorsView = null;
        this.subscribersView = null;
        this.variantsPagerView = null;
        this.variantsContainerView = null;
        this.variantsPagerContainerView = null;
        this.variantsPagerButtonTextView = null;
        this.subscribersButton = null;
    }

    /**
     * Relies on getActivity() for every helper, so it must run while the fragment is attached.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged now that the root view is stored.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LandingPageStatsFragment_.FragmentBuilder_ builder() {
        return new LandingPageStatsFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; null when no bean was put for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout leaves its field null.
        signUpView = ((StatCircleView) hasViews.internalFindViewById(R.id.signup_ratio_circle_chart));
        visitorsView = ((TextView) hasViews.internalFindViewById(R.id.visitors_count));
        uniqueVisitorsView = ((TextView) hasViews.internalFindViewById(R.id.unique_visitors_count));
        subscribersView = ((TextView) hasViews.internalFindViewById(R.id.subscribers_count));
        variantsPagerView = ((ViewPager) hasViews.internalFindViewById(R.id.variants_stats_pager));
        variantsContainerView = hasViews.internalFindViewById(R.id.variants_container);
        variantsPagerContainerView = hasViews.internalFindViewById(R.id.variants_stats_pager_container);
        variantsPagerButtonTextView = ((TextView) hasViews.internalFindViewById(R.id.variants_stats_button_text));
        subscribersButton = ((ViewGroup) hasViews.internalFindViewById(R.id.subscribers_click_container));
        // The variant button is only looked up locally and never stored; it gets a click handler
        // only if the layout contains it.
        View view_landing_page_stats_variant_button = hasViews.internalFindViewById(R.id.landing_page_stats_variant_button);
        if (view_landing_page_stats_variant_button!= null) {
            view_landing_page_stats_variant_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the click to variantButtonClick on the enclosing fragment.
                    LandingPageStatsFragment_.this.variantButtonClick();
                }

            }
            );
        }
        // subscribersButton is both stored and wired; when its id is missing it stays null and no
        // handler is attached.
        if (subscribersButton!= null) {
            subscribersButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Forwards the click to openContactsSubscribed on the enclosing fragment.
                    LandingPageStatsFragment_.this.openContactsSubscribed();
                }

            }
            );
        }
        // invokeOnTransitionEnd and init run only after every view and click handler is set up, so
        // init can use the bound fields.
        invokeOnTransitionEnd();
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LandingPageStatsFragment_ .FragmentBuilder_, LandingPageStatsFragment>
    {


        @Override
        public LandingPageStatsFragment build() {
            // The subclass is built so injection and binding take place, and the builder's
            // arguments go with it.
            LandingPageStatsFragment_ fragment_ = new LandingPageStatsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
