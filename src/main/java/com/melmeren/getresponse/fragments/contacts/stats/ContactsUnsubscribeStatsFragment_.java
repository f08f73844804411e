/*
 * Concrete unsubscribe statistics fragment that wires its services and arguments, inflates the
 * shared stats layout and builds the period tabs once its view exists. onCreate calls init_, which
 * loads the defaultTime argument and assigns the inherited service fields. onCreateView returns
 * the view, and onViewCreated notifies the listener, so onViewChanged looks up the pager and tab
 * strip and then calls start. FragmentBuilder_ creates instances and puts defaultTime into the
 * arguments that injectFragmentArguments_ later reads.
 */
package com.melmeren.getresponse.fragments.contacts.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.models.DateOperatorType;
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

@GA("Unsubscribe Reason Statistics")
@Title(R.string.unsubscribe_reasons)
public final class ContactsUnsubscribeStatsFragment_
        extends ContactsUnsubscribeStatsFragment
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key under which defaultTime is stored. The builder and injectFragmentArguments_ repeat this
     * literal, so all of them must match.
     */
    public static final String DEFAULT_TIME_ARG = "defaultTime";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Beans kept per fragment, keyed by class. A missing class gives null from getBean, and a
     * second putBean for the same class overwrites the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed before init_ so that the
        // registerOnViewChangedListener call inside it attaches to onViewChangedNotifier_. The
        // earlier notifier is restored once super.onCreate has finished.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null whenever no content view is held, that is before onCreateView or after
        // onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_stats only when the superclass returned no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled because the fragment can live on after its view is destroyed.
        contentView_ = null;
        pagerView = null;
        tabStripView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading arguments during onCreate guarantees defaultTime is in place before
        // onViewChanged calls start.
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
        // Leads to onViewChanged, which binds views and calls start, so the tabs are rebuilt on
        // every view recreation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactsUnsubscribeStatsFragment_.FragmentBuilder_ builder() {
        return new ContactsUnsubscribeStatsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before start, which uses pagerView and tabStripView directly.
        pagerView = ((ViewPager) hasViews.internalFindViewById(R.id.stats_pager));
        tabStripView = ((TabLayout) hasViews.internalFindViewById(R.id.stats_pager_title));
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no arguments or no "defaultTime" entry, defaultTime stays as it was, which is null
        // for a fresh instance.
        if (args!= null) {
            if (args.containsKey("defaultTime")) {
                defaultTime = ((DateOperatorType) args.getSerializable("defaultTime"));
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ContactsUnsubscribeStatsFragment> {

        @Override
        public ContactsUnsubscribeStatsFragment build() {
            ContactsUnsubscribeStatsFragment_ fragment_ = new ContactsUnsubscribeStatsFragment_();
            // The argument Bundle is kept by the framework, so defaultTime survives recreation of
            // the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ defaultTime(DateOperatorType defaultTime) {
            // Stored as Serializable and cast back to DateOperatorType in
            // injectFragmentArguments_.
            args.putSerializable("defaultTime", defaultTime);
            return this;
        }
    }

}
