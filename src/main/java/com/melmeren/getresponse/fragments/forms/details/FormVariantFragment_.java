/*
 * Supplies the concrete variant fragment. On creation it reads a serialized variant and a form id
 * from its arguments, injects shared services, inflates fragment_landing_page_variant, and binds
 * five views before calling init to fill them. onCreate makes a private notifier current while
 * init_ runs, so the registration inside init_ reaches it, and then restores the old one;
 * onViewCreated later fires it to run onViewChanged. The builder's variant and formId methods
 * write the same keys that injectFragmentArguments_ reads, and onDestroyView drops the bound
 * views.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Form;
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

public final class FormVariantFragment_ extends FormVariantFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_. If the two sides used
     * different keys, the fields would stay unset.
     */
    public static final String VARIANT_ARG = "variant";

    public static final String FORM_ID_ARG = "formId";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ so its listener registration lands on this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no hierarchy exists; otherwise it searches the inflated root.
        return (this.contentView_ == null) ? null : ((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view, and it is not attached
        // to container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_landing_page_variant, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and all five views so none of them outlives the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        nameView = null;
        previewView = null;
        subscribersView = null;
        signUpView = null;
        visitorsView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, before super.onCreate, so variant and formId are already set
        // when init uses them in onViewChanged.
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        // The formatter used by init for counts and percentages is obtained with this fragment as
        // well as the activity.
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only after the superclass's onViewCreated, when contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Null when nothing has been stored under key.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // init writes to all five of these views, so each id has to exist in the layout.
        nameView = (TextView) hasViews.internalFindViewById(R.id.landing_page_variant_name);
        previewView = (ImageView) hasViews.internalFindViewById(R.id.landing_page_variant_img);
        subscribersView = (TextView) hasViews.internalFindViewById(R.id.landing_page_variant_subscribers);
        signUpView = (TextView) hasViews.internalFindViewById(R.id.landing_page_variant_sign_up);
        visitorsView = (TextView) hasViews.internalFindViewById(R.id.landing_page_variant_visitors);
        invokeOnTransitionEnd();
        // init runs last, after invokeOnTransitionEnd, with every view bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, or with a key missing, the matching field keeps its current value, which
        // is null on a fresh instance.
        if (args_ != null) {
            if (args_.containsKey(VARIANT_ARG)) {
                // Cast back from Serializable; the value was stored under this key by the
                // builder's variant method.
                variant = ((Form.Variant) args_.getSerializable(VARIANT_ARG));
            }
            if (args_.containsKey(FORM_ID_ARG)) {
                formId = args_.getString(FORM_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FormVariantFragment> {

        @Override
        public FormVariantFragment build() {
            FormVariantFragment_ fragment_ = new FormVariantFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ variant(Form.Variant variant) {
            // This compiles only because Form.Variant is Serializable, and it is stored under the
            // key that injectFragmentArguments_ reads.
            args.putSerializable(VARIANT_ARG, variant);
            return this;
        }

        public FragmentBuilder_ formId(String formId) {
            // Stored as a plain string under FORM_ID_ARG, which init later uses to build the
            // preview image URL.
            args.putString(FORM_ID_ARG, formId);
            return this;
        }

    }

}
