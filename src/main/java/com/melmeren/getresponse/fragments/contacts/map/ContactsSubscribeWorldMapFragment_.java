/*
 * Sets up the subscribe-locations stats screen at run time by injecting services and the optional
 * defaultTime argument, inflating the view, and binding the pager and tab strip before calling
 * start. onCreate must run first, because it registers this fragment with its own view notifier.
 * onCreateView then stores the root view, and onViewCreated fires the notifier, which calls
 * onViewChanged to look up views in that root and then start. Views are released in onDestroyView,
 * while injected services last as long as the fragment. Instances come from the nested builder,
 * which keeps arguments in the fragment's bundle.
 */
package com.melmeren.getresponse.fragments.contacts.map;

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

@Title(R.string.subscribe_locations)
@GA("Subscribe Locations")
public final class ContactsSubscribeWorldMapFragment_ extends ContactsSubscribeWorldMapFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key that the builder writes and injectFragmentArguments_ reads back into defaultTime.
     */
    public static final String DEFAULT_TIME_ARG = "defaultTime";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class. A second put with the same class replaces the first, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one so the registration inside init_
        // lands on it. init_ runs before super.onCreate so the parent sees injected services and
        // arguments. The previous notifier is restored afterwards so views created later elsewhere
        // are not routed here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // wrong type argument fails only where the result is used.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the stats layout only when the parent class creates no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_stats, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and bound views keeps a fragment whose view was destroyed, for example
        // one kept on the back stack, from holding the old view tree.
        contentView_ = null;
        pagerView = null;
        tabStripView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists so onViewChanged can find views through contentView_. This
        // call is what leads to start.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> classType) {
        return ((T) beans_.get(classType));
    }

    public <T> void putBean(Class<T> classType, T bean) {
        beans_.put(classType, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pagerView = ((ViewPager) hasViews.internalFindViewById(R.id.stats_pager));
        tabStripView = ((TabLayout) hasViews.internalFindViewById(R.id.stats_pager_title));
        // start runs only after the pager and tab strip fields have been set. If the layout lacks
        // either id, that field stays null.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing bundle or key leaves defaultTime at the value it already had.
            if (args_.containsKey(DEFAULT_TIME_ARG)) {
                defaultTime = ((DateOperatorType) args_.getSerializable(DEFAULT_TIME_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContactsSubscribeWorldMapFragment> {

        public ContactsSubscribeWorldMapFragment build() {
            ContactsSubscribeWorldMapFragment_ fragment_ = new ContactsSubscribeWorldMapFragment_();
            // The builder's bundle becomes the fragment's arguments, which onCreate reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ defaultTime(DateOperatorType defaultTime) {
            args.putSerializable(DEFAULT_TIME_ARG, defaultTime);
            return this;
        }
    }
}
