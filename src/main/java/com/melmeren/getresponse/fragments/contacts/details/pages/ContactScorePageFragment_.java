/*
 * Connects ContactScorePageFragment to its dependencies, layout, arguments and saved state through
 * the AndroidAnnotations API. FragmentBuilder_ stores the contact id in the arguments. onCreate
 * runs init_ to inject collaborators, colours, that id and the saved score, and onCreateView
 * inflates the layout. onViewCreated then fires the notifier, whose onViewChanged binds every view
 * field and only after that calls init(), which starts the download. onDestroyView clears the view
 * references, so the next view creation binds fresh ones.
 */
package com.melmeren.getresponse.fragments.contacts.details.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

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

public final class ContactScorePageFragment_
    extends ContactScorePageFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This fragment's own notifier; it is made current during onCreate so that the registration in
     * init_ lands here rather than in whatever notifier was active.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Argument key shared by the builder and injectFragmentArguments_.
     */
    public final static String CONTACT_ID_ARG = "contactId";
    /**
     * Root view used for lookups; it is null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    private Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so the listener registration targets this fragment's
        // notifier, and the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings({
        "unchecked",
        "RedundantCast"
    })
    public<T extends View >T internalFindViewById(int id) {
        // Lookups before the view exists or after it is destroyed return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the score page layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact_score_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops the fragment from holding the destroyed view hierarchy;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        emptyView = null;
        progressView = null;
        scrollView = null;
        leftLegendView = null;
        centerLegendView = null;
        rightLegendView = null;
        scoreView = null;
        scoreDateView = null;
        plotView = null;
        scoreEventsRecyclerView = null;
        animationContainer = null;
    }

    public static ContactScorePageFragment_.FragmentBuilder_ builder() {
        return new ContactScorePageFragment_.FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so contactId, the colours and the collaborators are all set
     * before any view exists; the colours are resolved once here rather than for each bound row.
     */
    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        redColor = ContextCompat.getColor(getActivity(), R.color.red);
        greenColor = ContextCompat.getColor(getActivity(), R.color.green);
        injectFragmentArguments_();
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
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never stored.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyView = hasViews.internalFindViewById(R.id.emptyView);
        progressView = hasViews.internalFindViewById(R.id.contacts_page_progress);
        scrollView = hasViews.internalFindViewById(R.id.contacts_plot_scroll_view);
        leftLegendView = hasViews.internalFindViewById(R.id.contact_score_plot_legend_left);
        centerLegendView = hasViews.internalFindViewById(R.id.contact_score_plot_legend_center);
        rightLegendView = hasViews.internalFindViewById(R.id.contact_score_plot_legend_right);
        scoreView = hasViews.internalFindViewById(R.id.contact_score);
        scoreDateView = hasViews.internalFindViewById(R.id.contact_score_date);
        plotView = hasViews.internalFindViewById(R.id.contact_score_plot);
        scoreEventsRecyclerView = hasViews.internalFindViewById(R.id.contact_score_events_recycler_view);
        animationContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.animation_container));
        invokeOnTransitionEnd();
        // Every view field must be bound before init() runs, because init dereferences them and
        // starts the download.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // contactId is only assigned when the key is present; otherwise it keeps its previous
            // value, which is null for a new fragment.
            if (args_.containsKey(CONTACT_ID_ARG)) {
                contactId = args_.getString(CONTACT_ID_ARG);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and starts loading.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the headline score is saved; the event list is downloaded again when the view is
        // rebuilt through init().
        outState.putInt("scoring", scoring);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A fresh start has no bundle, which leaves scoring at 0.
        if (savedInstanceState == null) {
            return ;
        }
        scoring = savedInstanceState.getInt("scoring");
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ContactScorePageFragment_.FragmentBuilder_, ContactScorePageFragment>
    {


        @Override
        public ContactScorePageFragment build() {
            // The arguments set here are what injectFragmentArguments_ reads back in onCreate.
            ContactScorePageFragment_ fragment_ = new ContactScorePageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ContactScorePageFragment_.FragmentBuilder_ contactId(String contactId) {
            args.putString(CONTACT_ID_ARG, contactId);
            return this;
        }

    }

}
