/*
 * Prepares one world-map page at run time. onCreate injects services, the inflater and the
 * timeType argument, and onCreateView keeps the root view. onViewCreated then fires this
 * fragment's notifier, so onViewChanged binds the map, list, empty text and custom dates view
 * before calling start. Because start reads those views and timeType, it can run only after both
 * injection and binding. Views are cleared in onDestroyView, so a later view creation binds fresh
 * ones and calls start again. Pages are created through the nested builder, which stores timeType
 * in the argument bundle.
 */
package com.melmeren.getresponse.fragments.contacts.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.LocationManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.WorldMapView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsSubscribeWorldMapPageFragment_ extends ContactsSubscribeWorldMapPageFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Bundle key that the builder's timeType method writes and injectFragmentArguments_ reads.
     */
    public static final String TIME_TYPE_ARG = "timeType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store. A repeated class replaces the earlier bean, and an unknown class
     * yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, and runs init_ before
        // super.onCreate so arguments and services are ready. It then restores the previous
        // notifier so views created later elsewhere are not routed to this fragment.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups work only while the view
        // exists.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Used only when the parent's wrapped view comes back null, in which case the page has no
        // wrapper layout.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contacts_subscribe_page_world_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound views stops a fragment that outlives its view from holding the
        // destroyed view tree.
        worldMapView = null;
        recyclerView = null;
        emptyView = null;
        customDatesView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The inflater comes from the hosting activity's system services rather than from
        // onCreateView.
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
        contactsStatsUtils = ContactsStatsUtils_.getInstance_(getActivity(), this);
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
        // The page's own services are set here together with the shared ones, so start can use
        // contactsStatsUtils and locationManager.
        locationManager = LocationManager_.getInstance_(getActivity(), this);
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which finds views inside the root stored in contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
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
        worldMapView = ((WorldMapView) hasViews.internalFindViewById(R.id.world_map));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.contacts_subscribe_page_world_map_list));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.contacts_subscribe_page_world_map_empty_view));
        customDatesView = ((CustomDatesView) hasViews.internalFindViewById(R.id.custom_dates));
        // start comes last because it reads every view bound above. A layout lacking one of these
        // ids leaves that field null.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without a bundle or the key, timeType keeps its current value, which is null on a
            // new instance.
            if (args.containsKey(TIME_TYPE_ARG)) {
                timeType = ((DateOperatorType) args.getSerializable(TIME_TYPE_ARG));
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContactsSubscribeWorldMapPageFragment> {

        public ContactsSubscribeWorldMapPageFragment build() {
            ContactsSubscribeWorldMapPageFragment_ fragment_ = new ContactsSubscribeWorldMapPageFragment_();
            // The builder's bundle becomes the fragment's arguments, so timeType is still there
            // when onCreate reads it.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the enum as a Serializable, which injectFragmentArguments_ casts back to
         * DateOperatorType.
         */
        public FragmentBuilder_ timeType(DateOperatorType timeType) {
            args.putSerializable(TIME_TYPE_ARG, timeType);
            return this;
        }
    }
}
