/*
 * Contract for adapters that filter items by query and track a selected item.
 */
package com.melmeren.getresponse.adapters.base;

public interface SelectableAdapter<T> {

    void filter(String query);

    int getItemCount();

    void setSelectedItem(T campaign);

    boolean containsItem(T campaign);
}
