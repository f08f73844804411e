package com.melmeren.getresponse.api.rest.models;

import java.util.List;
import java.util.Map;

/**
 * Contacts per country: the list sorted by amount, the amounts keyed by country code, and their
 * total.
 */
public interface IContactsLocationsStats {

    int getSum();

    Map<String, Integer> getValueMap();

    List<Location> getLocationList();
}
