/*
 * Subclass of LandingPageVariantFragment that reads the variant and landing page id from its
 * argument bundle, injects helpers, and keeps or inflates fragment_landing_page_variant.
 * onViewChanged binds the five views and then calls init. The builder writes both arguments under
 * the same keys that injectFragmentArguments_ reads. A fragment built with variant(...) and
 * landingPageId(...) therefore has both fields set during onCreate, before super.onCreate runs.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.LandingPageFull;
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

public final class LandingPageVariantFragment_
    extends LandingPageVariantFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the serialized variant; matches the literal checked in injectFragmentArguments_.
     */
    public final static String VARIANT_ARG = "variant";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so init_ registers the fragment on it, then puts
        // the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Null while no root view is held.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The variant layout is inflated only when the parent returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_landing_page_variant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only views are cleared; variant and landingPageId stay, so a recreated view shows the
        // same variant again.
        super.onDestroyView();
        contentView_ = null;
        this.nameView = null;
        this.previewView = null;
        this.subscribersView = null;
        this.signUpView = null;
        this.visitorsView = null;
    }

    /**
     * Key for the landing page id string, matching the literal read in injectFragmentArguments_.
     */
    public final static String LANDING_PAGE_ID_ARG = "landingPageId";

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the helpers and before super.onCreate, so variant and
        // landingPageId are already set when parent code runs.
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LandingPageVariantFragment_.FragmentBuilder_ builder() {
        return new LandingPageVariantFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast; null for a class never put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_variant_name));
        previewView = ((ImageView) hasViews.internalFindViewById(R.id.landing_page_variant_img));
        subscribersView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_variant_subscribers));
        signUpView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_variant_sign_up));
        visitorsView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_variant_visitors));
        invokeOnTransitionEnd();
        // Runs last, after all views are bound; init dereferences variant, so the arguments must
        // include it.
        init();
    }

    private void injectFragmentArguments_() {
        // With no bundle set, both fields keep their current values.
        Bundle args = getArguments();
        if (args!= null) {
            // A missing key leaves its field untouched, e.g. a bundle with only landingPageId
            // leaves variant null.
            if (args.containsKey("variant")) {
                variant = ((LandingPageFull.Variant) args.getSerializable("variant"));
            }
            if (args.containsKey("landingPageId")) {
                landingPageId = args.getString("landingPageId");
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LandingPageVariantFragment_ .FragmentBuilder_, LandingPageVariantFragment>
    {


        @Override
        public LandingPageVariantFragment build() {
            LandingPageVariantFragment_ fragment_ = new LandingPageVariantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public LandingPageVariantFragment_ .FragmentBuilder_ variant(LandingPageFull.Variant variant) {
            // The variant is stored as a Serializable, and injectFragmentArguments_ reads it back
            // with getSerializable and a cast.
            args.putSerializable(VARIANT_ARG, variant);
            return this;
        }

        public LandingPageVariantFragment_ .FragmentBuilder_ landingPageId(String landingPageId) {
            // Stored as a plain string under the key read back into landingPageId.
            args.putString(LANDING_PAGE_ID_ARG, landingPageId);
            return this;
        }
    }
}
