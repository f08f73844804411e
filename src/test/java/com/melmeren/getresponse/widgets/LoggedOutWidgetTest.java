/*
 * Checks that a configured list growth widget survives a logout. After the user logs out from
 * settings, the same widget switches to a login offer, and its tap opens password login. Once
 * logged in, it shows the list picked before without being configured again.
 */
package com.melmeren.getresponse.widgets;

import android.view.View;
import android.widget.EditText;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.activities.widget.ListGrowthWidgetSettingsActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Logged out: after logout a configured widget offers the login, and once logged in again
 * it shows its list.
 */
public class LoggedOutWidgetTest extends WidgetsSteps {

    @Test
    public void loggedOutWidgetOffersLogin() throws Exception {
        MainActivity_ main = signedIn();
        int id = addWidget(ListGrowthWidgetProvider_.class, R.layout.widget_list_growth);
        pickList(configure(ListGrowthWidgetSettingsActivity_.class, id), "newsletter_main");
        // Only the suffix is checked, so any count passes; the wait just makes sure the list has
        // loaded before the logout.
        await("the list on the widget", () -> widgetText(id, R.id.widget_list_growth_contacts_number).endsWith(" contacts"));

        openSettings(main);
        main.findViewById(R.id.settings_logout).performClick();
        started(RouteActivity_.class);
        started(IntroActivity_.class);
        // Logging out forgets the API URL; the setting points the app at the stand-in server again.
        pointAppAtServer();
        // The no-login view must become visible on the same widget id, without the widget being
        // added again.
        await("the login offer", () -> widgetView(id, R.id.widget_list_growth_no_login).getVisibility() == View.VISIBLE);

        widgetView(id, R.id.widget_list_growth_no_login).performClick();
        LoginByPasswordActivity_ login = started(LoginByPasswordActivity_.class);
        ((EditText) login.findViewById(R.id.email)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("demo1234");
        login.findViewById(R.id.login).performClick();
        dashboardAfterLoading();
        // GONE means the list view is back, and the title shows that the widget kept its earlier
        // list through the logout.
        await("the list back on the widget", () -> widgetView(id, R.id.widget_list_growth_no_login).getVisibility() == View.GONE);
        assertEquals("newsletter_main: list growth", widgetText(id, R.id.widget_list_growth_title));
    }
}
