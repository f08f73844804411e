/*
 * Supplies the concrete form-info fragment. It injects shared helpers and services into inherited
 * fields, inflates the fragment_form_info layout, and binds nine views by id once the view exists.
 * In onCreate it makes its own notifier current, lets init_ register the fragment and fill its
 * dependencies, and then restores the previous notifier. onViewCreated later fires that notifier,
 * which calls back onViewChanged to bind the views. onDestroyView releases every bound view, a
 * static builder creates instances that carry an arguments bundle, and a per-instance class-keyed
 * map backs getBean and putBean.
 */
package com.melmeren.getresponse.fragments.forms.details;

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

public final class FormInfoFragment_ extends FormInfoFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Root of the inflated hierarchy. It is null before onCreateView and after onDestroyView, so
     * internalFindViewById returns null in those windows.
     */
    private View contentView_;

    /**
     * Notifier owned by this instance. The listener registered in init_ lands here because
     * onCreate makes it the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans keyed by class. A second putBean with the same key replaces the earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one. The
        // registration inside init_ must therefore happen between this call and the restore below,
        // or the listener would join whichever notifier happened to be current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // All dependency fields are already assigned by the time the superclass's onCreate runs.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so components created later register with it rather than
        // with this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the view type is only checked where the caller casts the
        // result, as onViewChanged does.
        return (this.contentView_ == null) ? null : ((T) this.contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority, and the layout is inflated only when
        // that is null. attachToRoot is false because the fragment machinery adds the returned
        // view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_form_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the root and every bound view, so the fragment holds no references into a
        // destroyed view tree while it outlives its view.
        contentView_ = null;
        campView = null;
        campDetailsView = null;
        descriptionView = null;
        descriptionDividerView = null;
        descriptionContainerView = null;
        thankYouView = null;
        thankYouDetailsView = null;
        formAlreadySubscribedType = null;
        formAlreadySubscribedUrl = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Joins the notifier that onCreate made current, so onViewChanged runs when onViewCreated
        // notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        // NumberFormatter, DateTimeUtils and ToastUtils receive this fragment as well as the
        // activity, while the other singletons take only the activity.
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, when contentView_ is already set, so every lookup
        // in onViewChanged searches the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when no bean has been stored under key.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null instead of throwing; a view of the
        // wrong type fails at the cast.
        campView = (TextView) hasViews.internalFindViewById(R.id.landing_page_info_campaign);
        campDetailsView = (TextView) hasViews.internalFindViewById(R.id.landing_page_info_campaign_details);
        descriptionView = (TextView) hasViews.internalFindViewById(R.id.landing_page_info_description);
        descriptionDividerView = hasViews.internalFindViewById(R.id.landing_page_info_description_divider);
        descriptionContainerView = hasViews.internalFindViewById(R.id.landing_page_info_description_container);
        thankYouView = (TextView) hasViews.internalFindViewById(R.id.landing_page_info_thank_you_page);
        thankYouDetailsView = (TextView) hasViews.internalFindViewById(R.id.landing_page_info_thank_you_page_details);
        formAlreadySubscribedType = (TextView) hasViews.internalFindViewById(R.id.form_info_already_subscribe_type);
        formAlreadySubscribedUrl = (TextView) hasViews.internalFindViewById(R.id.form_info_already_subscribe_url);
        // Runs only after all nine view fields have been assigned.
        invokeOnTransitionEnd();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, FormInfoFragment> {
        @Override
        public FormInfoFragment build() {
            // The arguments collected by the builder become the fragment's arguments bundle before
            // the instance is handed out.
            FormInfoFragment_ fragment_ = new FormInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
