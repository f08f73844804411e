/*
 * Groups global search results under a category name, together with a load-in-progress flag and a
 * callback for opening every match. Equality and the hash code use the name only, so two
 * categories with the same name but different items count as equal, for example as keys in a set
 * or map.
 */
package com.melmeren.getresponse.models.dashboard;

import java.io.Serializable;
import java.util.List;

public class GlobalSearchCategory implements Serializable {
    private final String name;
    private List<GlobalSearchItem> items;
    private boolean loadInProgress;

    public interface OpenAllMatches {
        void openAllMatches();
    }

    private final OpenAllMatches openAllMatchesListener;

    public GlobalSearchCategory(String name, List<GlobalSearchItem> items, boolean loadInProgress, OpenAllMatches openAllMatches) {
        this.name = name;
        this.items = items;
        this.loadInProgress = loadInProgress;
        this.openAllMatchesListener = openAllMatches;
    }

    public String getName() {
        return name;
    }

    public List<GlobalSearchItem> getItems() {
        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GlobalSearchCategory that = (GlobalSearchCategory) o;

        // Compares names only and ignores the items, the load state and the listener, which keeps
        // it consistent with hashCode below.
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public void openAllMatches() {
        // Delegates to the listener; if the listener is null, this throws NullPointerException.
        openAllMatchesListener.openAllMatches();
    }

    public int getItemsCount() {
        return items.size();
    }

    public boolean isVisible() {
        // Visible only while the list holds at least one item. A null list throws
        // NullPointerException here and in getItemsCount.
        return !items.isEmpty();
    }

    public boolean isLoadInProgress() {
        return loadInProgress;
    }
}
