/*
 * Adds an identifier to a dashboard adapter item. The view class, data and progress points pass
 * straight through to the base item.
 */
package com.melmeren.getresponse.models.dashboard;

import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;

public class DashboardItem<T extends CustomViewAdapter.CustomView<Z>, Z> extends CustomViewAdapter.Item<T, Z> {
    private final String itemId;

    public DashboardItem(String itemId, Class<T> clazz) {
        super(clazz);
        this.itemId = itemId;
    }

    public DashboardItem(String itemId, Class<T> clazz, Z data) {
        super(clazz, data);
        this.itemId = itemId;
    }

    public DashboardItem(String itemId, Class<T> clazz, Z data, int progressPoints) {
        super(clazz, data, progressPoints);
        this.itemId = itemId;
    }

    public String getItemId() {
        // A null itemId falls back to the view class name, so two items built with null ids and
        // the same class report the same id.
        return itemId == null ? getClazz().getName() : itemId;
    }
}
