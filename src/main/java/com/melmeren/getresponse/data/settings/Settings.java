/*
 * Lists every stored app preference by name and value type; Settings_ has an accessor of the same
 * name and matching type for each of them.
 */
package com.melmeren.getresponse.data.settings;

import java.util.Set;

public interface Settings {

    String login();
    String magicLinkLogin();
    String token();
    long tokenLifeTime();
    String refreshToken();
    String userType();
    String domain();
    boolean firstRun();
    boolean rememberMe();
    boolean gcmEnabled();
    int appStarts();
    int dashboardCardsCount();
    int lastRateDismissDay();
    int lastRateDismissAppStarts();
    int dismissRateCount();
    String parentLogin();
    /**
     * A set, so a repeated entry is kept once; Settings_ reads it as an empty set when absent.
     */
    Set<String> urlHistory();
    String globalSearchHistory();
    String password();
    String timeZone();
    boolean noRate();
    boolean noBeam();
    boolean noFeedback();
    boolean showDashboardPersonalizeCard();
    String pushToken();
    boolean debugAnalytics();
    long customDatesFrom();
    long customDatesTo();
    boolean debugForceNewEditor();
    String debugNewEditorLogin();
    String debugNewEditorPassword();
    boolean debugShowDashboardCardPromo();
    boolean showGridInsteadOfList();

    boolean debugShowDashboardPersonalizeCard();

    boolean debugShowRate();
}
