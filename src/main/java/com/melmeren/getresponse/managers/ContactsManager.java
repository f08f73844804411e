/*
 * Answers contact questions for the app's screens. Subscriber totals come from the per-campaign
 * statistics summary map in the shared data container, keyed by campaign id. Contact lists and
 * name-or-email searches go to the REST API through the inherited connection, and results reach
 * the caller's callback. Search is gated by the read/search_contacts permission, both when
 * requesting results and when turning them into a global search category. A per-date-operator flag
 * map is filled with true after injection and handed out for callers to update.
 */
package com.melmeren.getresponse.managers;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.contacts.SearchEnvelope;
import com.melmeren.getresponse.api.rest.models.statistics.StatisticsSummary;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.contacts.SearchBuilder;
import com.melmeren.getresponse.models.DateOperatorType;
import com.melmeren.getresponse.models.ListStateStore;
import com.melmeren.getresponse.models.Pager;
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory;
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem;
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EBean
public class ContactsManager extends Manager {

    @Bean
    DataContainer dataContainer;

    @Bean
    CampaignsManager campaignsManager;

    /**
     * Page size for global search. The pager below is built with it, and its page and limit go
     * into every search request.
     */
    private static final int GLOBAL_SEARCH_CONTACT_LIMIT = 15;
    private Pager globalSearchPager = new Pager(GLOBAL_SEARCH_CONTACT_LIMIT);

    /**
     * One flag per DateOperatorType. prepareAdapters fills it, so it stays empty until injection
     * completes.
     */
    private Map<DateOperatorType, Boolean> contactsFirstOpenMap = new HashMap<>();

    /**
     * Runs after fields are injected and marks every DateOperatorType with true.
     */
    @AfterInject
    void prepareAdapters() {
        for (DateOperatorType type : DateOperatorType.values())
            contactsFirstOpenMap.put(type, true);
    }


    /**
     * Sums getTotalSubscribers over every campaign in the summary map, so an empty map gives 0.
     * Example: entries with 10 and 25 subscribers give 35.
     */
    public int getContactAmountForAllCampaigns() {
        int contacts = 0;
        Map<String, StatisticsSummary> statisticsSummaryMap = data.getSummaryStatisticsObserver().get();
        for (Map.Entry<String, StatisticsSummary> item : statisticsSummaryMap.entrySet()) {
            contacts += item.getValue().getTotalSubscribers();
        }
        return contacts;
    }

    public int getContactAmount(Campaign campaign) {
        Map<String, StatisticsSummary> summaryStatisticsMap = data.getSummaryStatisticsObserver().get();
        return getContactAmountFromSummary(campaign, summaryStatisticsMap);
    }

    /**
     * Returns 0 when no summary map has been loaded (null) and also when the campaign's id has no
     * entry. Example: with the map {"a" -> 12 subscribers}, campaign id "a" gives 12 and "b" gives
     * 0.
     */
    public int getContactAmountFromSummary(Campaign campaign, Map<String, StatisticsSummary> summaryStatisticsMap) {
        if (summaryStatisticsMap == null) {
            return 0;
        }

        if (summaryStatisticsMap.containsKey(campaign.getId())) {
            StatisticsSummary statisticsSummary = summaryStatisticsMap.get(campaign.getId());
            return statisticsSummary.getTotalSubscribers();
        }
        return 0;
    }

    /**
     * Returns the live map, not a copy, so a change made by one caller is seen by every later
     * caller.
     */
    public Map<DateOperatorType, Boolean> getContactsFirstOpenMap() {
        return contactsFirstOpenMap;
    }

    public void getLastContacts(int limit, Callback<List<Contact>> callback) {
        this.connection.getApi().contacts(limit, callback);
    }

    /**
     * Searches contacts by name or email across all campaigns, using the global search pager's
     * page and limit and sorting by name A to Z. Without the search permission the callback gets
     * an empty list at once. With the permission but an empty query, no request is sent and the
     * callback is never invoked.
     */
    public void downloadContactsSearchCategory(String query, Callback<List<Contact>> callback) {
        if (hasPermissionToSearch()) {
            if (query.length() > 0) {
                SearchEnvelope searchEnvelope = SearchBuilder.nameOrEmail(query, campaignsManager.getAllCampaigns())
                        .build();
                connection.getApi()
                        .searchContacts(
                                searchEnvelope,
                                globalSearchPager.getPage(),
                                globalSearchPager.getLimit(),
                                SortItem.SORT_NAME_A_Z.getSortBy(),
                                SortItem.SORT_NAME_A_Z.getSortOrder(),
                                callback);
            }
        } else {
            putValueToCallback(callback, new ArrayList<>());
        }
    }

    /**
     * Uses the campaigns chosen in the contacts list filter. When that entry is missing or empty,
     * it falls back to every campaign in the data container.
     */
    public List<Campaign> getSelectedCampaigns() {
        Map<ListStateStore, List<Campaign>> campaignsFilterMap = data.getCampaignsFilterMapObservable().get();
        List<Campaign> campaigns = campaignsFilterMap.get(ListStateStore.CONTACTS);
        if (campaigns == null || campaigns.isEmpty()) {
            return data.getCampaignsObserver().get();
        }
        return campaigns;
    }

    /**
     * The one permission check shared by the search download and by createContactCategoryItem.
     */
    private boolean hasPermissionToSearch() {
        return permissionManager.isGranted("read/search_contacts");
    }

    /**
     * Global search category whose count is the server's total number of matches, not the size of
     * the shown item list.
     */
    private class ContactsCategory extends GlobalSearchCategory {

        private final int totalCount;

        ContactsCategory(String title, List<GlobalSearchItem> items, boolean showAllItem, int totalCount, OpenAllMatches openAllMatches) {
            super(title, items, showAllItem, openAllMatches);
            this.totalCount = totalCount;
        }

        @Override
        public int getItemsCount() {
            // Example: 15 contacts shown out of 42 matches reports 42.
            return totalCount;
        }

        @Override
        public boolean isVisible() {
            // Stays visible while a load is running, even if no items have arrived yet.
            return !getItems().isEmpty() || isLoadInProgress();
        }
    }

    /**
     * Maps each contact to a search item titled by its name, or by its email when the name is null
     * or empty, and keeps the email as the second text. Returns null without the search
     * permission, so callers must handle a missing category.
     */
    public GlobalSearchCategory createContactCategoryItem(List<Contact> contacts, boolean hasMoreItems, int totalNumber, GlobalSearchCategory.OpenAllMatches openAllMatches, GlobalSearchItem.OpenItemListener<Contact> openItemListener) {
        if (hasPermissionToSearch()) {
            List<GlobalSearchItem> globalSearchItems = Stream.of(contacts)
                    .map(contact -> (GlobalSearchItem) new GlobalSearchItem.ContactsItem(
                            contact.getId(),
                            (contact.getName() == null || contact.getName().isEmpty()) ? contact.getEmail() : contact.getName(),
                            contact.getEmail(),
                            contact,
                            openItemListener
                    ))
                    .collect(Collectors.toList());

            return new ContactsCategory(context.getString(R.string.contacts), globalSearchItems, hasMoreItems, totalNumber, openAllMatches);
        } else {
            return null;
        }
    }
}
