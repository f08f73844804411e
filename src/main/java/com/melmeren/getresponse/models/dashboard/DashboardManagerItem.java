/*
 * Describes one dashboard entry that a user can manage: its id, a name given as an int, a default
 * priority, a permission check and an optional description source. Instances sort by default
 * priority in ascending order. The permission check and the description are delegated to the
 * supplied callbacks, so callers pass a PermissionManager or Context on each call instead of the
 * item holding them.
 */
package com.melmeren.getresponse.models.dashboard;

import android.content.Context;

import com.melmeren.getresponse.managers.PermissionManager;

public class DashboardManagerItem implements Comparable<DashboardManagerItem> {

    /**
     * These priority constants are public and not final, so any code can reassign them. Lower
     * values sort earlier.
     */
    public static int PRIORITY_LIST_GROWTH = 1;
    public static int PRIORITY_CAMPAIGN_SUMMARY = 2;
    public static int PRIORITY_NEXT_MESSAGE = 3;
    public static int PRIORITY_AUTORESPONDER = 4;
    public static int PRIORITY_LANDING_PAGE = 5;
    public static int PRIORITY_FORM = 6;
    public static int PRIORITY_LAST_SUBSCRIBERS = 7;
    public static int PRIORITY_BLOG = 8;
    public static int PRIORITY_ACCOUNT_ACTIVITY = 9;
    public static int PRIORITY_AUTOFUNNEL = 10;
    /**
     * Never assigned, so it keeps the int default of 0 and sorts ahead of PRIORITY_LIST_GROWTH.
     */
    public static int PRIORITY_LAST_MESSAGE;
    /**
     * At 999, account limits sort after every other priority listed here.
     */
    public static int PRIORITY_ACCOUNT_LIMITS = 999;

    private final String id;
    private final int name;
    private final int defaultPriority;
    private final PermissionChecker permissionChecker;
    private final ItemDescriptor itemDescriptor;
    private final boolean itemDefaultActive;


    public DashboardManagerItem(String id, int name, int defaultPriority, PermissionChecker permissionChecker) {
        // The shorter constructors default to no descriptor and to being active by default.
        this(id, name, defaultPriority, permissionChecker, null, true);
    }

    public DashboardManagerItem(String id, int name, int defaultPriority, PermissionChecker permissionChecker, ItemDescriptor itemDescriptor) {
        this(id, name, defaultPriority, permissionChecker, itemDescriptor, true);
    }

    public DashboardManagerItem(String id, int name, int defaultPriority, PermissionChecker permissionChecker, ItemDescriptor itemDescriptor, boolean itemDefaultActive) {
        this.id = id;
        this.name = name;
        this.defaultPriority = defaultPriority;
        this.permissionChecker = permissionChecker;
        // A null descriptor is replaced by one that returns null, so getDesc never dereferences
        // null but can still return null.
        this.itemDescriptor = itemDescriptor != null ? itemDescriptor : context -> null;
        this.itemDefaultActive = itemDefaultActive;
    }

    public String getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public boolean isItemDefaultActive() {
        return itemDefaultActive;
    }

    public int getDefaultPriority() {
        return defaultPriority;
    }

    public boolean isPermitted(PermissionManager permissionManager) {
        // If a null permissionChecker was passed to the constructor, this throws
        // NullPointerException.
        return permissionChecker.isPermitted(permissionManager);
    }

    @Override
    public int compareTo(DashboardManagerItem another) {
        // Orders by defaultPriority ascending, so an item with priority 2 compares below one with
        // priority 9.
        return Integer.valueOf(defaultPriority).compareTo(another.defaultPriority);
    }

    public interface PermissionChecker {
        boolean isPermitted(PermissionManager permissionManager);
    }

    public interface ItemDescriptor {
        String getDesc(Context context);
    }

    public String getDesc(Context context) {
        return itemDescriptor.getDesc(context);
    }
}
