/*
 * Wraps a dashboard adapter item with a timestamp so that account activity entries can be sorted
 * newest first.
 */
package com.melmeren.getresponse.models.account_activity;

import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;

import org.joda.time.LocalDateTime;

public class AccountActivityItem<T extends CustomViewAdapter.CustomView<Z>, Z> extends CustomViewAdapter.Item<T, Z> implements Comparable<AccountActivityItem<?, ?>> {
    private LocalDateTime dateTime;

    public AccountActivityItem(LocalDateTime dateTime, Class<T> clazz, Z data) {
        super(clazz, data);
        this.dateTime = dateTime;
    }

    @Override
    public int compareTo(AccountActivityItem<?, ?> another) {
        // Comparing the other item's time against this one reverses the natural order, so sorting
        // puts the latest entry first. A null dateTime on the other item throws
        // NullPointerException here.
        return another.dateTime.compareTo(this.dateTime);
    }
}
