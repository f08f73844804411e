/*
 * Analytics action labels, each constant carrying the exact string that toString returns for
 * reporting.
 */
package com.melmeren.getresponse.models.ga;

public enum GAAction {
    UI_TIME_RANGE("uiTimeRange"),
    UI_PRESSED("uiPressed"),
    FOCUS("focus"),
    SEGMENT_PRESS("segmentPress"),
    BUTTON_PRESS("buttonPress"),
    DATA_CHANGE("dataChange"),
    RATE_APP("dRateApp"),
    FEEDBACK("dFeedback"),
    INSTALL("install"),
    UNINSTALL("uninstall"),
    ON_PHONE("onPhone"),
    SYMBOL("symbol"),
    PERSONALIZE("personalize"),
    LINK("link"),
    HTML("html"),
    UI_SORT_BY("uiSortBy"),
    UI_CHANGE_LAYOUT("uiChangeLayout"),
    UI_FILTERS("uiFilters"),
    UI_ADVANCED_SEARCH("uiAdvancedSearch"),
    LOGIN_ERROR("loginError"),
    ERROR("error"),
    LOGIN_LINK("loginLink");


    private String name = null;

    GAAction(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the stored label rather than the constant name, so RATE_APP prints as dRateApp.
        // Code that calls name() instead of toString gets the constant name.
        return name;
    }
}
