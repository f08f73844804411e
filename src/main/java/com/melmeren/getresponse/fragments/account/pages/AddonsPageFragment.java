/*
 * Add-ons tab that lists billing add-ons in a ListView, with a text shown when the list is empty.
 * start binds the adapter, then connects to the billing observer. Each billing update passes the
 * currency code to the adapter and replaces the list's contents. Either step is skipped when its
 * value is null, so the earlier data stays.
 */
package com.melmeren.getresponse.fragments.account.pages;

import android.widget.ListView;
import android.widget.TextView;

import com.melmeren.getresponse.adapters.account.AddonsAdapter;
import com.melmeren.getresponse.api.rest.models.account.Billing;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

public class AddonsPageFragment extends BaseAAFragment
{

    protected ListView addonsList;
    protected TextView emptyView;

    protected AddonsAdapter adapter;

    protected void start()
    {
        adapter = new AddonsAdapter(this);
        addonsList.setAdapter(adapter);
        addonsList.setEmptyView(emptyView);

        data.getBillingObserver().connectAndNotify(this, this::billingObserverChanged);
    }


    public void billingObserverChanged(Billing billing)
    {
        if (billing.getCurrencyCode() != null)
        {
            adapter.setCurrencyCode(billing.getCurrencyCode());
        }

        if (billing.getAddons() != null)
        {
            adapter.clear();
            adapter.addAll(billing.getAddons());
        }
    }

}
