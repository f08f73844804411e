/*
 * Adds a start-side navigation drawer and its toolbar toggle on top of BaseActivity. Subclasses
 * assign drawerLayout and call setUp, which enables the action bar's home button. When a drawer
 * exists, setUp also creates the toggle, syncs it after layout and sends a Menu view each time the
 * drawer opens. onStart and onConfigurationChanged use the toggle, so setUp must run before them.
 */
package com.melmeren.getresponse.activities.base;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.melmeren.getresponse.R;

public abstract class DrawerBaseActivity extends BaseActivity {

    /**
     * Null until setUpDrawerLayout runs with a non-null drawerLayout.
     */
    private ActionBarDrawerToggle drawerToggle;
    protected DrawerLayout drawerLayout;

    @Override
    protected void onStart() {
        super.onStart();
        checkBackArrowState();
    }

    protected void setUp() {
        setUpActionBar();
        setUpDrawerLayout();
    }

    private void setUpDrawerLayout() {
        if (drawerLayout != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    analyticsUtils.sendView("Menu");
                }
            };
            // Synced in a posted runnable so the indicator reflects the drawer state after layout
            // and state restore.
            drawerLayout.post(() -> drawerToggle.syncState());

            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            drawerLayout.addDrawerListener(drawerToggle);
        }
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    protected void checkBackArrowState() {
        // Back mode applies when fragments are stacked or the drawer is locked, and the indicator
        // ends enabled only when neither holds. For example, zero entries with an unlocked drawer
        // shows the drawer icon, while one entry shows the up arrow.
        boolean backEnable = getSupportFragmentManager().getBackStackEntryCount() != 0 || !getDrawerEnabled();
        drawerToggle.setDrawerIndicatorEnabled(backEnable);
        drawerToggle.setDrawerIndicatorEnabled(!backEnable);
    }

    public boolean getDrawerEnabled() {
        // Only LOCK_MODE_UNLOCKED counts as enabled; any locked mode disables the drawer.
        return drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void hideMenu() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void toggleDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

}
