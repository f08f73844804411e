/*
 * Supplies account activity items for a given local date and time; the wildcard type arguments let
 * one list hold items of different kinds.
 */
package com.melmeren.getresponse.managers;

import com.melmeren.getresponse.models.account_activity.AccountActivityItem;

import java.util.List;

import org.joda.time.LocalDateTime;

public interface AccountActivityItemsSource {
    List<AccountActivityItem<?, ?>> getAccountActivityItems(LocalDateTime localDateTime);
}
