/*
 * Subclass of DetailsPageFragment that supplies its dependencies, its layout and its six TextView
 * references at the right points in the fragment lifecycle. onCreate fills the dependency fields
 * and registers the fragment for view-change callbacks. onCreateView keeps the root view in
 * contentView_. onViewCreated fires the notifier, which calls onViewChanged to look up the
 * TextViews by id and then start the base class's observers. onDestroyView clears the root and
 * every TextView field, and instances are made through builder(), which attaches the argument
 * bundle.
 */
package com.melmeren.getresponse.fragments.account.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetailsPageFragment_ extends DetailsPageFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier fired from onViewCreated. It calls back the listeners that registered
     * while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view returned from onCreateView. It is null before that call and after onDestroyView,
     * and internalFindViewById returns null while it is null.
     */
    private View contentView_;

    /**
     * Storage behind getBean and putBean, keyed by class, so each class holds at most one value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds listeners to whichever notifier is current. This
        // fragment's notifier is made current for init_ and super.onCreate, and the previous one
        // is put back afterwards. Without the swap the registration would land on another notifier
        // and onViewChanged would not be reached from onViewCreated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback when the base class returns no view. attachToRoot is false because the
            // fragment's container receives the returned view separately.
            contentView_ = inflater.inflate(R.layout.fragment_details_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fragment object can outlive its view, so the root and the TextViews are dropped
        // after the base teardown. onViewChanged fills them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        city = null;
        phone = null;
        company = null;
        state = null;
        zip = null;
        country = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The settings objects are created anew on each onCreate, while the other fields come from
        // getInstance_ calls. Several of those calls receive this fragment as a second argument.
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.app = GrApp_.getInstance();
        this.permissionManager = PermissionManager_.getInstance_(getActivity());
        this.data = DataContainer_.getInstance_(getActivity());
        this.downloadManager = DownloadManager_.getInstance_(getActivity());
        this.connection = Connection_.getInstance_(getActivity());
        this.numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        this.imageManager = ImageManager_.getInstance_(getActivity());
        this.dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        this.toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        this.analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only here, after onCreateView has stored contentView_, so the id
        // lookups can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DetailsPageFragment_.FragmentBuilder_ builder() {
        return new DetailsPageFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when nothing was stored for the class, and the cast is unchecked.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A second put for the same class replaces the first value.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent from the layout.
        city = (TextView) hasViews.internalFindViewById(R.id.detail_city_value);
        phone = (TextView) hasViews.internalFindViewById(R.id.detail_phone_value);
        company = (TextView) hasViews.internalFindViewById(R.id.detail_company_value);
        state = (TextView) hasViews.internalFindViewById(R.id.detail_state_value);
        zip = (TextView) hasViews.internalFindViewById(R.id.detail_zip_value);
        country = (TextView) hasViews.internalFindViewById(R.id.detail_country_value);
        // The TextViews are bound before initObservers, so anything set up there can already use
        // them.
        invokeOnTransitionEnd();
        initObservers();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<DetailsPageFragment_.FragmentBuilder_, DetailsPageFragment> {

        @Override
        public DetailsPageFragment build() {
            // Builds this subclass rather than the base class so that the lifecycle wiring above
            // applies. args is the bundle collected by the FragmentBuilder.
            DetailsPageFragment_ fragment_ = new DetailsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
