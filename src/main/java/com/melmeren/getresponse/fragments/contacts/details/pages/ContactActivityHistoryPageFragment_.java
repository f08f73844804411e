/*
 * Subclass of ContactActivityHistoryPageFragment that supplies its dependencies, its contactId
 * argument and its view references, then starts it. onCreate runs init_ while this instance's
 * notifier is installed, so the fragment registers itself on that notifier. onCreateView keeps the
 * root view. onViewCreated fires the notifier, whose onViewChanged call looks up each view field
 * through internalFindViewById and then calls invokeOnTransitionEnd and start. onDestroyView
 * clears the root and each view field, so they stay null until a new view is created and the
 * lookups run again.
 */
package com.melmeren.getresponse.fragments.contacts.details.pages;

import android.content.Context;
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
import com.melmeren.getresponse.views.StatCircleView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactActivityHistoryPageFragment_ extends ContactActivityHistoryPageFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key for the contact id; it matches the literal that injectFragmentArguments_ and
     * FragmentBuilder_.contactId use.
     */
    public static final String CONTACT_ID_ARG = "contactId";

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and then
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    /**
     * Notifier owned by this instance; init_ registers this fragment on it and onViewCreated fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Beans stored through putBean, keyed by their class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so the registration in init_ lands on it;
        // the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Dependencies and arguments are injected before super.onCreate, so they are already set
        // when it runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; the fragment's own layout is inflated only
        // when super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact_activity_history_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every view field so the destroyed hierarchy is not held;
        // onViewChanged sets them again after the next view is created.
        contentView_ = null;
        progressView = null;
        contentView = null;
        activityHistoryListView = null;
        activityHistoryContainerView = null;
        openedCircle = null;
        clickedCircle = null;
        messageSendView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads contactId before the dependencies are fetched; the key must match the one
        // FragmentBuilder_ writes.
        injectFragmentArguments_();
        // The activity's inflater is what addField in the superclass uses to build each history
        // row and divider.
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
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listeners registered on this notifier, this fragment among
        // them, only after super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactActivityHistoryPageFragment_.FragmentBuilder_ builder() {
        return new ContactActivityHistoryPageFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when contentView_ is null or the id is not in the layout.
        progressView = hasViews.internalFindViewById(R.id.contacts_page_progress);
        contentView = hasViews.internalFindViewById(R.id.contacts_plot_scroll_view);
        activityHistoryListView = ((ViewGroup) hasViews.internalFindViewById(R.id.contact_activity_history_list));
        activityHistoryContainerView = ((ViewGroup) hasViews.internalFindViewById(R.id.contact_activity_history_list_container));
        openedCircle = ((StatCircleView) hasViews.internalFindViewById(R.id.contact_activity_history_opened_circle));
        clickedCircle = ((StatCircleView) hasViews.internalFindViewById(R.id.contact_activity_history_clicked_circle));
        messageSendView = ((TextView) hasViews.internalFindViewById(R.id.contact_activity_history_message_send));
        // Runs only after every view field is assigned, because start may begin the download whose
        // success callback writes to those views.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        // With no arguments or no contactId key, contactId keeps its current value, which is null
        // on a fresh instance.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("contactId")) {
                contactId = args_.getString("contactId");
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ContactActivityHistoryPageFragment_.FragmentBuilder_, ContactActivityHistoryPageFragment> {
        @Override
        public ContactActivityHistoryPageFragment build() {
            // Always creates the subclass, so the injection in onCreate and onViewChanged applies;
            // the collected args bundle becomes its arguments.
            ContactActivityHistoryPageFragment_ fragment_ = new ContactActivityHistoryPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the id under the key injectFragmentArguments_ reads and returns this for
         * chaining.
         */
        public ContactActivityHistoryPageFragment_.FragmentBuilder_ contactId(String contactId) {
            args.putString("contactId", contactId);
            return this;
        }
    }
}
