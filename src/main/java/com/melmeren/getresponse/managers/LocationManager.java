/*
 * Fetches contact location statistics for the selected campaigns and reshapes them into a
 * LocationResult. downloadLocations chooses one of four API calls by which date bounds are set. It
 * passes a wrapping callback that turns the raw map of locations into three things: a list sorted
 * by amount, a key-to-amount map and a total. Without read email analytics permission no request
 * is sent, and the caller gets an empty result at once.
 */
package com.melmeren.getresponse.managers;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.WrapCallback;
import com.melmeren.getresponse.api.rest.models.DateOperator;
import com.melmeren.getresponse.api.rest.models.IContactsLocationsStats;
import com.melmeren.getresponse.api.rest.models.Location;
import com.melmeren.getresponse.utils.api.CampaignUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EBean
public class LocationManager extends Manager {

    @Bean
    ContactsManager contactsManager;

    public void downloadLocations(DateOperator dateOperator, Callback<IContactsLocationsStats> callback) {
        // The campaigns selected in ContactsManager are turned into the single campaign id string
        // that the REST calls take.
        String selectedCampaign = CampaignUtils.getRestCampaignId(contactsManager.getSelectedCampaigns());
        Callback<Map<String, Location>> wrapCallback = new WrapCallback.Builder<Map<String, Location>, IContactsLocationsStats>(callback)
                .onSuccess(
                    source -> {
                        // A null response becomes an empty LocationResult rather than null, so the
                        // caller can iterate it without a check.
                        if (source == null) {
                            return new LocationResult();
                        }
                        List<Location> locationList = new ArrayList<>();
                        Map<String, Integer> valueMap = new HashMap<>();
                        int sum = 0;
                        // Example: source {"a"→5, "b"→12} gives the list [b, a], valueMap {a=5,
                        // b=12} and a sum of 17.
                        for (Map.Entry<String, Location> entry : source.entrySet()) {
                            sum += entry.getValue().getAmount();
                            valueMap.put(entry.getKey(), entry.getValue().getAmount());
                            locationList.add(entry.getValue());
                        }
                        // The list is sorted in descending order by amount, because l2 is compared
                        // with l1.
                        Collections.sort(locationList, (l1, l2) -> l2.getAmount().compareTo(l1.getAmount()));
                        return new LocationResult(locationList, valueMap, sum);
                    }
                )
                .build();
        // putValueToCallback delivers the empty result synchronously, before this method returns.
        if (!permissionManager.isGrantedReadEmailAnalytics()) {
            putValueToCallback(callback, new LocationResult());
        } else if (dateOperator.from != null && dateOperator.to != null) {
            connection.getApi().locationsFromTo(selectedCampaign, dateOperator.from, dateOperator.to, wrapCallback);
        } else if (dateOperator.from != null) {
            connection.getApi().locationsFrom(selectedCampaign, dateOperator.from, wrapCallback);
        } else if (dateOperator.to != null) {
            connection.getApi().locationsTo(selectedCampaign, dateOperator.to, wrapCallback);
        } else {
            connection.getApi().locations(selectedCampaign, wrapCallback);
        }
    }

    /**
     * The no-argument constructor gives an empty list, an empty map and a sum of zero.
     */
    public static class LocationResult implements IContactsLocationsStats {

        private List<Location> locationList = new ArrayList<>();
        private Map<String, Integer> valueMap = new HashMap<>();
        private int sum;

        public LocationResult() {

        }

        public LocationResult(List<Location> locationList, Map<String, Integer> valueMap, int sum) {
            this.locationList = locationList;
            this.valueMap = valueMap;
            this.sum = sum;
        }

        public List<Location> getLocationList() {
            return locationList;
        }

        public Map<String, Integer> getValueMap() {
            return valueMap;
        }

        public int getSum() {
            return sum;
        }
    }
}
