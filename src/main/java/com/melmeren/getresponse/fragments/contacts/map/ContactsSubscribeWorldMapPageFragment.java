/*
 * Shows where contacts subscribed for one date range type. start prepares the custom dates view,
 * builds a date operator from timeType and asks the location manager for location stats. The
 * callback then either fills the world map and a country list or shows the empty message. The view
 * fields and services must be set before start is called.
 */
package com.melmeren.getresponse.fragments.contacts.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.contacts.CountryAdapter;
import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.IContactsLocationsStats;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.managers.LocationManager;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.utils.contacts.ContactsStatsUtils;
import com.melmeren.getresponse.utils.ui.RecyclerViewUtils;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.WorldMapView;

public class ContactsSubscribeWorldMapPageFragment extends BaseAAFragment {

    /**
     * Date range type taken from the fragment arguments. It is null when none was given and is
     * passed unchanged to the date helpers in start.
     */
    protected DateOperatorType timeType;

    protected WorldMapView worldMapView;

    protected RecyclerView recyclerView;

    protected TextView emptyView;

    protected CustomDatesView customDatesView;

    protected LayoutInflater inflater;

    protected ContactsStatsUtils contactsStatsUtils;

    protected CampaignsManager campaignsManager;

    protected LocationManager locationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the page layout inside the shared wrapper layout. The subclass falls back to
        // the bare page layout only if this returns null.
        return wrapView(inflater, container, R.layout.fragment_contacts_subscribe_page_world_map, R.layout.fragment_page_wrap_view);
    }

    protected void start() {
        contactsStatsUtils.initializeCustomDatesView(customDatesView, timeType, null);

        DateOperator operator = contactsStatsUtils.getDateOperator(timeType);

        FragmentCallback<IContactsLocationsStats> callback = new FragmentCallback.Builder<IContactsLocationsStats>(this)
                .onSuccess(result -> {
                    // A sum of zero or less counts as no data. For example, a sum of 0 shows the
                    // empty text and hides the list, while a sum of 12 shows the list and the map.
                    if (result.getSum() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        worldMapView.setVisibility(View.VISIBLE);
                        worldMapView.setData(result.getValueMap());
                        // The adapter receives the same sum that selected this branch, alongside
                        // the location list.
                        CountryAdapter adapter = new CountryAdapter(getContext(),
                                result.getLocationList(), result.getSum());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.addItemDecoration(RecyclerViewUtils.INSTANCE.getStandardHorizontalDivider(getContext()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                })
                .build();

        // Starts the download with the operator built above. Only a successful result reaches the
        // handler defined above.
        locationManager.downloadLocations(operator, callback);
    }

}
