/*
 * Supplies the concrete form statistics fragment. It injects shared services into inherited
 * fields, inflates the fragment_base_header_stats layout, binds the counters, ratio chart, variant
 * pager and subscriber container, and wires two click handlers. onCreate makes its own notifier
 * current while init_ registers the fragment and fills dependencies, then restores the previous
 * one. onViewCreated fires that notifier, which calls onViewChanged, and view binding ends with
 * invokeOnTransitionEnd followed by init, so both run with views in place. onDestroyView releases
 * the views, and a static builder creates instances with an arguments bundle.
 */
package com.melmeren.getresponse.fragments.forms.details;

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

public final class FormStatsFragment_ extends FormStatsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Inflated root. It is non-null only between onCreateView and onDestroyView, which limits when
     * internalFindViewById can find anything.
     */
    private View contentView_;

    /**
     * Receives this fragment's registration from init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Class-keyed bean storage. Lookups of an unknown class return null, and repeated puts
     * overwrite earlier values.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned previous notifier is restored after super.onCreate. Because init_ registers
        // with whatever notifier is current, it has to run inside this window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Falls back to null whenever no view hierarchy exists, rather than throwing.
        return (this.contentView_ == null) ? null : ((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; otherwise the shared header-stats layout is
        // inflated without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_base_header_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound view after the superclass has torn down, so nothing keeps the old
        // hierarchy reachable.
        super.onDestroyView();
        contentView_ = null;
        signUpView = null;
        visitorsView = null;
        uniqueVisitorsView = null;
        subscribersView = null;
        variantsPagerView = null;
        variantsContainerView = null;
        variantsPagerContainerView = null;
        variantsPagerButtonTextView = null;
        subscribersButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registration sends the later notifyViewChanged call back to this fragment's
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        // The formatter, date utilities and toast helper are also given this fragment; the
        // remaining singletons get only the activity.
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass's onViewCreated, when contentView_ is set, so the lookups in
        // onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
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
        // Each field gets the view with its id, or null when the layout lacks that id; a type
        // mismatch throws at the cast.
        signUpView = (StatCircleView) hasViews.internalFindViewById(R.id.signup_ratio_circle_chart);
        visitorsView = (TextView) hasViews.internalFindViewById(R.id.visitors_count);
        uniqueVisitorsView = (TextView) hasViews.internalFindViewById(R.id.unique_visitors_count);
        subscribersView = (TextView) hasViews.internalFindViewById(R.id.subscribers_count);
        variantsPagerView = (ViewPager) hasViews.internalFindViewById(R.id.variants_stats_pager);
        variantsContainerView = hasViews.internalFindViewById(R.id.variants_container);
        variantsPagerContainerView = hasViews.internalFindViewById(R.id.variants_stats_pager_container);
        variantsPagerButtonTextView = (TextView) hasViews.internalFindViewById(R.id.variants_stats_button_text);
        subscribersButton = (ViewGroup) hasViews.internalFindViewById(R.id.subscribers_click_container);
        {
            // This button is looked up only to attach its click handler and is not stored in a
            // field.
            View view = hasViews.internalFindViewById(R.id.landing_page_stats_variant_button);
            if (view != null) {
                // Clicks are forwarded to variantButtonClick on the enclosing fragment.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FormStatsFragment_.this.variantButtonClick();
                    }
                });
            }
        }
        // The listener is attached only if the container was found, so a layout without it simply
        // has no subscriber click.
        if (subscribersButton != null) {
            subscribersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FormStatsFragment_.this.openContactsSubscribed();
                }
            });
        }
        // invokeOnTransitionEnd and then init run after all views and listeners are bound.
        invokeOnTransitionEnd();
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FormStatsFragment> {
        @Override
        public FormStatsFragment build() {
            // The new instance takes the builder's arguments before it is returned.
            FormStatsFragment_ fragment_ = new FormStatsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
