/*
 * Analytics event categories. Each constant's toString returns its camel-case label, such as
 * uiAction for UI_ACTION, rather than the enum name.
 */
package com.melmeren.getresponse.models.ga;

public enum GACategory {
    UI_WEAR("uiWear"),
    UI_ACTION("uiAction"),
    SEARCH_ACTION("searchAction"),
    PERFORMED_ACTION("performedAction"),
    WIDGET("widget"),
    UI_EDITOR("uiEditor"),
    GET_DATA("getData"),
    GET_ACTION("getAction"),
    MANAGE_DASHBOARD("manageDashboard"),
    APP_START("appStart");

    private String name = null;

    GACategory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
