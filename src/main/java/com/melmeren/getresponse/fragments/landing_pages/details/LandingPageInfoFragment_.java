/*
 * Subclass of LandingPageInfoFragment that fills the fragment's helper fields and view fields
 * through the AndroidAnnotations API. onCreate injects the helpers before the parent's onCreate
 * runs, and onCreateView keeps the root view in contentView_. onViewCreated then fires
 * onViewChanged, which looks up each TextView and container in that root and calls
 * invokeOnTransitionEnd. onDestroyView drops the root and every bound view, and new instances come
 * from builder(), which attaches the builder's argument bundle.
 */
package com.melmeren.getresponse.fragments.landing_pages.details;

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

public final class LandingPageInfoFragment_
    extends LandingPageInfoFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it is made the current one during onCreate so the
     * registration in init_ attaches this fragment to it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class and empty until putBean is
     * called.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    /**
     * Root view and the only source for internalFindViewById; null before onCreateView and again
     * after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current so the registerOnViewChangedListener call
        // inside init_ targets it; the previous one is restored afterwards so listeners registered
        // elsewhere go back to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees every injected
        // helper.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Yields null whenever no view exists, so lookups before onCreateView or after
        // onDestroyView return null rather than failing.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept; fragment_landing_page_info is inflated only when
        // the parent returns null, with attachToRoot false because the fragment manager adds the
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_landing_page_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are cleared after the parent's teardown, so later lookups return null and the
        // released layout is no longer referenced.
        super.onDestroyView();
        contentView_ = null;
        this.campView = null;
        this.campDetailsView = null;
        this.descriptionView = null;
        this.descriptionDividerView = null;
        this.descriptionContainerView = null;
        this.thankYouView = null;
        this.thankYouDetailsView = null;
    }

    /**
     * Every helper is fetched through getActivity(), so this must run while the fragment is
     * attached, which onCreate provides.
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
        // The number formatter, date-time utils and toast utils also receive this fragment as a
        // second argument.
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by now, so the lookups in onViewChanged can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LandingPageInfoFragment_.FragmentBuilder_ builder() {
        return new LandingPageInfoFragment_.FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast of the stored bean; returns null when nothing was stored for that class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id; nothing here checks for it.
        campView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_info_campaign));
        campDetailsView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_info_campaign_details));
        descriptionView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_info_description));
        descriptionDividerView = hasViews.internalFindViewById(R.id.landing_page_info_description_divider);
        descriptionContainerView = hasViews.internalFindViewById(R.id.landing_page_info_description_container);
        thankYouView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_info_thank_you_page));
        thankYouDetailsView = ((TextView) hasViews.internalFindViewById(R.id.landing_page_info_thank_you_page_details));
        // Called only after all seven view fields are bound.
        invokeOnTransitionEnd();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LandingPageInfoFragment_ .FragmentBuilder_, LandingPageInfoFragment>
    {


        @Override
        public LandingPageInfoFragment build() {
            // The subclass is what gets built, so injection runs, while callers see the parent
            // type.
            LandingPageInfoFragment_ fragment_ = new LandingPageInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
