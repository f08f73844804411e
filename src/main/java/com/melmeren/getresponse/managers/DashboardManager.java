/*
 * Decides which dashboard cards show and in what order. Two persisted id lists hold the state: the
 * priority list, whose index is a card's position, and the inactive list. init loads both and
 * places any permitted card found in neither according to its defaults. Reads filter the fixed
 * card array by permission and by list membership, and saveItems overwrites both lists and
 * persists them. init must run before the list-reading methods, since they use the lists it loads.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.melmeren.getresponse.fragments.dashboards.items.AccountActivityView;
import com.melmeren.getresponse.fragments.dashboards.items.AutofunnelPinView;
import com.melmeren.getresponse.fragments.dashboards.items.AutoresponderPinView;
import com.melmeren.getresponse.fragments.dashboards.items.BlogView;
import com.melmeren.getresponse.fragments.dashboards.items.CampaignSummaryView;
import com.melmeren.getresponse.fragments.dashboards.items.FormView;
import com.melmeren.getresponse.fragments.dashboards.items.LandingPageView;
import com.melmeren.getresponse.fragments.dashboards.items.LastMessageView;
import com.melmeren.getresponse.fragments.dashboards.items.LastSubscribersView;
import com.melmeren.getresponse.fragments.dashboards.items.ListGrowthView;
import com.melmeren.getresponse.fragments.dashboards.items.NextMessageView;
import com.melmeren.getresponse.models.dashboard.DashboardItem;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.models.lists.DashboardInactiveList;
import com.melmeren.getresponse.models.lists.DashboardPriorityList;
import com.melmeren.getresponse.utils.PersistUtils;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EBean
public class DashboardManager extends Manager {

    @RootContext
    protected Context context;

    @Bean
    protected AnalyticsUtils analyticsUtils;

    private DashboardPriorityList priorityList;
    private DashboardInactiveList inactiveList;

    /**
     * Every card the dashboard knows, in a fixed order. getItems returns cards in this order, and
     * getActiveItems then sorts them again.
     */
    private static DashboardManagerItem[] allItems = new DashboardManagerItem[]{
            LastMessageView.item,
            ListGrowthView.item,
            CampaignSummaryView.item,
            NextMessageView.item,
            AutoresponderPinView.item,
            AutofunnelPinView.Companion.getItem(),
            LandingPageView.item,
            FormView.item,
            LastSubscribersView.item,
            BlogView.item,
            AccountActivityView.item
    };

    @AfterInject
    public void init(){
        priorityList = PersistUtils.get(context, DashboardPriorityList.class);
        inactiveList = PersistUtils.get(context, DashboardInactiveList.class);
        prepareDefaultState();
    }

    public boolean hasNewDashboardItems() {
        return false;
    }

    /**
     * Stores the length of the full card array (11 entries), whatever the user's permissions.
     */
    public void updateDashboardItemCountInPreferences(){
        settings.dashboardCardsCount().put(allItems.length);
    }

    /**
     * Sorts cards by their index in the priority list. Every returned card is in that list, so no
     * index here is -1.
     */
    public List<DashboardManagerItem> getActiveItems() {
        List<DashboardManagerItem> items = getItems(priorityList);
        Collections.sort(items, (itemsLeft, rightItem) -> {
            Integer left = getItemPriority(itemsLeft);
            Integer right = getItemPriority(rightItem);
            return left.compareTo(right);
        });
        return items;
    }

    public List<DashboardManagerItem> getInactiveItems() {
        return getItems(inactiveList);
    }

    /**
     * Rewrites both persisted lists from the given order. It then sends one analytics event per
     * active card with its 1-based position, so the third card gets "3".
     */
    public void saveItems(List<DashboardManagerItem> activeItems, List<DashboardManagerItem> inactiveItems) {
        saveItem(activeItems, priorityList);
        saveItem(inactiveItems, inactiveList);
        int count = 1;
        for (DashboardManagerItem item : activeItems) {
            analyticsUtils.sendEvent("Dashboard Manager", GACategory.MANAGE_DASHBOARD, item.getId(), Integer.toString(count));
            count++;
        }
    }

    /**
     * Removes views whose card id is not in the priority list (indexOf gives -1), then orders the
     * rest by that index. The loop runs backwards so that remove(i) never shifts an index still to
     * be visited.
     */
    public void removeAndSortItems(List<DashboardItem<?, ?>> dashboardItems) {
        for (int i = dashboardItems.size() - 1; i >= 0; i--) {
            int priority = getItemPriority(dashboardItems.get(i));
            if (priority < 0) {
                dashboardItems.remove(i);
            }
        }
        Collections.sort(dashboardItems, (itemsLeft, rightItem) -> {
            Integer left = getItemPriority(itemsLeft);
            Integer right = getItemPriority(rightItem);
            return left.compareTo(right);
        });
    }

    /**
     * Keeps the permitted cards whose id is in the given list. A card that is in the list but no
     * longer permitted is left out of the result but stays in the list.
     */
    private List<DashboardManagerItem> getItems(List<String> list) {
        List<DashboardManagerItem> activeItems = new ArrayList<>();
        for (DashboardManagerItem item : getPermittedItems()) {
            if (list.contains(item.getId())) {
                activeItems.add(item);
            }
        }
        return activeItems;
    }

    private List<DashboardManagerItem> getPermittedItems() {
        List<DashboardManagerItem> items = new ArrayList<>();
        for (DashboardManagerItem item : allItems) {
            if (item.isPermitted(permissionManager)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Only cards found in neither list are placed, so a user's saved arrangement is kept. The
     * insert index is clamped to the list size: with 2 ids stored and a default priority of 5, the
     * id goes at index 2, the end, while priority 0 puts it first.
     */
    private void prepareDefaultState() {
        for (DashboardManagerItem item : getPermittedItems()) {
            if (!priorityList.contains(item.getId()) && !inactiveList.contains(item.getId())) {
                if (item.isItemDefaultActive()) {
                    priorityList.add(Math.min(priorityList.size(), item.getDefaultPriority()), item.getId());
                } else {
                    inactiveList.add(Math.min(inactiveList.size(), item.getDefaultPriority()), item.getId());
                }
            }
        }
    }

    /**
     * The type bound lets the same list be cleared, refilled and passed to PersistUtils.save.
     * Because it is the field the other methods read, the new order takes effect at once.
     */
    private <T extends List<String> & Serializable> void saveItem(List<DashboardManagerItem> list, T array) {
        array.clear();
        for (DashboardManagerItem item : list) {
            array.add(item.getId());
        }
        PersistUtils.save(context, array);
    }

    /**
     * Returns the index boxed so callers can use compareTo. The value is -1 when the id is not
     * active.
     */
    private Integer getItemPriority(DashboardManagerItem item) {
        return priorityList.indexOf(item.getId());
    }

    private Integer getItemPriority(DashboardItem<?, ?> item) {
        return priorityList.indexOf(item.getItemId());
    }
}
