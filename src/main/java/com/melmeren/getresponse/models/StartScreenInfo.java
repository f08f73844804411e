/*
 * Describes the screen to open: a fragment class name, an optional notification id and menu item,
 * serializable parameters and a dashboard flag. It is assembled through a self-typed Builder that
 * subclasses can extend.
 */
package com.melmeren.getresponse.models;

import com.melmeren.getresponse.ui.menu.MenuItem;

import java.io.Serializable;
import java.util.HashMap;

public class StartScreenInfo implements Serializable {

    public final String fragmentName;
    public final Integer notificationId;
    public final MenuItem menuItem;
    public final HashMap<String, Serializable> params;
    public final boolean runDashboard;

    protected StartScreenInfo(Builder builder) {
        fragmentName = builder.fragmentName;
        notificationId = builder.notificationId;
        menuItem = builder.menuItem;
        // The builder's map is assigned by reference, not copied, so params added to the same
        // builder after build also appear in the built object.
        params = builder.params;
        runDashboard = builder.runDashboard;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * T is the concrete builder type, so chained calls keep returning the subclass; the unchecked
     * casts hold only if each subclass binds T to itself, as StartScreenInfoPersistable.Builder
     * does.
     */
    public static class Builder<T extends Builder> {
        private String fragmentName;
        private Integer notificationId;
        private MenuItem menuItem;
        /**
         * Starts empty. addParam overwrites an existing key, and params() merges into this map
         * rather than replacing it.
         */
        private HashMap<String, Serializable> params = new HashMap<>();
        private boolean runDashboard = false;

        Builder() {

        }

        public T fragmentName(String fragmentName) {
            this.fragmentName = fragmentName;
            return (T) this;
        }

        /**
         * Stores the fully qualified class name, the same field that fragmentName sets; whichever
         * call comes last wins.
         */
        public T fragment(Class aClass) {
            this.fragmentName = aClass.getName();
            return (T) this;
        }

        public T notificationId(Integer notificationId) {
            this.notificationId = notificationId;
            return (T) this;
        }

        public T menuItem(MenuItem menuItem) {
            this.menuItem = menuItem;
            return (T) this;
        }

        public T addParam(String name, Serializable value) {
            params.put(name, value);
            return (T) this;
        }

        public T params(HashMap<String, Serializable> params) {
            this.params.putAll(params);
            return (T) this;
        }

        /**
         * The flag can only be switched on; the default is false.
         */
        public T runDashboard() {
            this.runDashboard = true;
            return (T) this;
        }

        public StartScreenInfo build() {
            return new StartScreenInfo(this);
        }
    }
}
