/*
 * Shows the account activity feed in a RecyclerView with pull-to-refresh. init runs once the views
 * are bound: it wires the refresh listener and the adapter, then calls reload. reload fills the
 * list at once from the manager's current items when the adapter is empty, then requests items
 * asynchronously, and both paths end in putItems. A pull downloads data, clears part of the
 * connection cache, commits the transaction and reloads. The settings screen also calls reload
 * after its filters are saved.
 */
package com.melmeren.getresponse.fragments.account_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.github.kubatatami.judonetworking.observers.ObservableTransaction;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.account_activity.items.DotView_;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.AccountActivityManager;
import com.melmeren.getresponse.models.account_activity.AccountActivityItem;
import com.melmeren.getresponse.utils.listeners.DefaultOnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@GA("Account activity")
@Title(R.string.account_activity)
public class AccountActivityFragment extends BaseAAFragment {

    /**
     * The view fields and accountActivityManager are assigned by AccountActivityFragment_ before
     * init runs.
     */
    protected View emptyView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout pullToRefreshLayout;
    protected AccountActivityManager accountActivityManager;
    private CustomViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_account_activity);
    }

    /**
     * Requires recyclerView and pullToRefreshLayout to be bound already. reload must not run
     * before this method, because adapter is created here.
     */
    protected void init() {
        initPullDownListener();
        adapter = new CustomViewAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        reload();
    }

    protected void filterClick() {
        getMainActivity().openFragment(AccountActivitySettingsFragment_.builder().build(), true);
    }


    private void initPullDownListener() {
        pullToRefreshLayout.setOnRefreshListener(new DefaultOnRefreshListener(getActivity(), this) {
            @Override
            public void onDownload(ObservableTransaction transaction) {
                AccountActivityFragment.this.downloadData(transaction);
            }
        });
    }

    private void downloadData(ObservableTransaction transaction) {
        // doFinally turns the refresh spinner off on both success and error. On error nothing else
        // happens, and the transaction is not committed.
        compositeDisposable.add(downloadManager.downloadAll(transaction)
                .doFinally(() -> pullToRefreshLayout.setRefreshing(false))
                .subscribe(() -> {
                    // Runs only after downloadAll completes successfully. The cache clear and the
                    // commit both happen before reload.
                    connection.clearMemoryCache(17, 6, 11);
                    transaction.commit();
                    reload();
                }, throwable -> {
                }));
    }

    public void reload() {
        // The synchronous fill happens only when the adapter is empty, so the first display is not
        // blank while loading. Later reloads keep the current rows until the async result arrives.
        if (adapter.getItemCount() == 0) {
            putItems(new ArrayList<>());
        }
        loadAsync();
    }


    /**
     * Mutates the list it is given by appending the manager's current items before sorting, so on
     * the async path the callback's list is merged with the synchronous list. Example: 3 items
     * give 4 adapter rows, with the DotView_ row at position 0. 0 items leave the adapter empty
     * and show emptyView.
     */
    private void putItems(List<AccountActivityItem<?, ?>> items) {
        items.addAll(accountActivityManager.getAllAccountActivityItems());
        Collections.sort(items);

        List<CustomViewAdapter.Item<?, ?>> adapterItems = new ArrayList<>(items);
        if (adapterItems.size() != 0) {
            adapterItems.add(0, new CustomViewAdapter.Item(DotView_.class));
        }

        emptyView.setVisibility((adapterItems.size() == 0 ? View.VISIBLE : View.GONE));
        adapter.setItems(adapterItems);
    }

    private void loadAsync() {
        // The callback is tied to this fragment and passes the result list to putItems on success.
        // No failure handler is set here.
        accountActivityManager.getAllAsyncAccountActivityItems(
                new FragmentCallback.Builder<List<AccountActivityItem<?, ?>>>(this)
                        .onSuccess(this::putItems).build());
    }
}
