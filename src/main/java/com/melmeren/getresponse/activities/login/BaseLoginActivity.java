/*
 * Base for the login screens. It holds a toast helper and a toolbar that subclasses fill in, and
 * sets the toolbar as the action bar with a hidden title and an up arrow that subclasses can turn
 * off by overriding shouldShowBackButton.
 */
package com.melmeren.getresponse.activities.login;

import androidx.appcompat.widget.Toolbar;

import com.melmeren.getresponse.activities.base.BaseActivity;
import com.melmeren.getresponse.utils.android.ToastUtils;

public abstract class BaseLoginActivity extends BaseActivity {

    ToastUtils toastUtils;

    Toolbar toolbar;

    void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(shouldShowBackButton());
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    void backClick() {
        onBackPressed();
    }

    protected boolean shouldShowBackButton() {
        return true;
    }
}
