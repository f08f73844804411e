/*
 * Shows a dashboard card listing recent account activity. init builds the adapter once the views
 * are bound, and bind fills it in two steps: first with the items the manager already holds, then
 * with the result of an async fetch. Both steps go through putItems. putItems merges the items,
 * sorts them and puts a header row in front. The settings and more clicks each open a full-screen
 * fragment.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kubatatami.judonetworking.callbacks.ViewCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.fragments.account_activity.AccountActivityFragment_;
import com.melmeren.getresponse.fragments.account_activity.AccountActivitySettingsFragment_;
import com.melmeren.getresponse.fragments.account_activity.items.DotView_;
import com.melmeren.getresponse.fragments.account_activity.items.EmptyView_;
import com.melmeren.getresponse.managers.AccountActivityManager;
import com.melmeren.getresponse.models.account_activity.AccountActivityItem;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.views.dashboard.DashboardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountActivityView extends DashboardView<Void> {

    public static String ITEM_ID = "RECENT_ACTIVITY";
    /**
     * The predicate always returns true, so this card is offered whatever the permissions; no
     * subtitle provider is passed (null).
     */
    public static DashboardManagerItem item = new DashboardManagerItem(ITEM_ID, R.string.account_activity, DashboardManagerItem.PRIORITY_ACCOUNT_ACTIVITY, manager -> true, null, false);
    private static final int MAX_ITEMS = 5;
    /**
     * Caps the visible activity rows. The adapter allows one row more than this for the header.
     */
    private int maxItems = MAX_ITEMS;

    AccountActivityManager accountActivityManager;

    RecyclerView recyclerView;

    private CustomViewAdapter adapter;

    public AccountActivityView(Context context) {
        super(context);
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    /**
     * Must run after recyclerView is bound and before bind, because bind reads
     * adapter.getItemCount().
     */
    protected void init() {
        adapter = new CustomViewAdapter(getContext()) {
            @Override
            public int getItemCount() {
                // one extra slot for the leading dot/empty header item
                return Math.min(super.getItemCount(), maxItems + 1);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    protected void settingsClick() {
        getMainActivity().openFragment(AccountActivitySettingsFragment_.builder().build(), true);
    }

    protected void moreClick() {
        getMainActivity().openFragment(AccountActivityFragment_.builder().build(), true);
    }

    @Override
    public void bind(Void input) {
        if (!data.isDataDownloaded()) {
            return;
        }

        // An empty adapter means nothing has been shown yet. Showing the locally held items right
        // away keeps the card from staying blank until the async call returns.
        if (adapter.getItemCount() == 0) {
            putItems(new ArrayList<>());
        }
        loadAsync();
    }

    /**
     * Appends the manager's current items to the list it is given, so the list passed in is
     * changed too. It then sorts the result and puts EmptyView first when nothing remains, or
     * DotView when items exist. Example: with 8 items and maxItems 5 the list holds 9 entries, and
     * getItemCount returns min(9, 6) = 6.
     */
    private void putItems(List<AccountActivityItem<?, ?>> items) {
        items.addAll(accountActivityManager.getAllAccountActivityItems());
        Collections.sort(items);
        List<CustomViewAdapter.Item<?, ?>> list = new ArrayList<>(items);
        if (list.size() == 0) {
            list.add(0, new CustomViewAdapter.Item(EmptyView_.class));
        } else {
            list.add(0, new CustomViewAdapter.Item(DotView_.class));
        }
        adapter.setItems(list);
    }

    private void loadAsync() {
        // The ViewCallback is tied to this view. On success the fetched list is passed to
        // putItems, which rebuilds the adapter contents.
        accountActivityManager.getAllAsyncAccountActivityItems(new ViewCallback.Builder<List<AccountActivityItem<?, ?>>>(AccountActivityView.this)
                .onSuccess(this::putItems)
                .build());
    }
}
