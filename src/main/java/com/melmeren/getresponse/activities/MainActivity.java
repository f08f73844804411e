/*
 * Hosts the signed-in fragment container. On start it opens a screen described by the
 * StartScreenInfo from the launching intent, or falls back to the dashboard. If data is not yet
 * downloaded, it hands control back to RouteActivity instead. MainActivity_ fills the dependency
 * fields and startScreenInfo before onCreate runs, and calls start() once views are bound. A
 * subscription to the OAuth logout stream lasts from onCreate to onDestroy. Picking another parent
 * account from the picker dialog clears cached state and restarts loading.
 */
package com.melmeren.getresponse.activities;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.base.FragmentContainerBaseActivity;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.connection.oauth.GrOAuth;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseFragment;
import com.melmeren.getresponse.fragments.base.HasTitle;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment_;
import com.melmeren.getresponse.managers.FirebaseManager;
import com.melmeren.getresponse.managers.LoginManager;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.ui.menu.MenuItem;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.ui.TaskDescriptionUtils;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import timber.log.Timber;

public class MainActivity extends FragmentContainerBaseActivity implements ValuePickerDialogFragment.OnPickValueListener {

  protected StartScreenInfo startScreenInfo;

  protected GrOAuth grOAuth;

  protected LoginManager loginManager;

  protected FirebaseManager firebaseManager;

  /**
   * Set by onNewIntent when a new intent carries a start screen. onPostResume consumes it once.
   */
  private boolean runScreenInfoOnResume;

  private Disposable logoutDisposable;

  protected ToastUtils toastUtils;

  @Override
  protected void onPostResume() {
    super.onPostResume();

    // The flag is cleared before the screen runs, so a later resume does not open it again.
    if (startScreenInfo != null && runScreenInfoOnResume) {
      runScreenInfoOnResume = false;

      hideMenu();
      runScreenInfo();
    }

    firebaseManager.fetchAndStoreConfig();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so it applies before any views are created.
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
    // The dependency fields are already injected at this point. The subscription is disposed in
    // onDestroy so a late logout event cannot act on a destroyed activity.
    logoutDisposable = grOAuth.getLogoutObservable()
        .subscribe(logoutReason -> {
          toastUtils.showInfo(R.string.logout_toast_message);
          logOut();
        });
    TaskDescriptionUtils.setColor(this, R.color.task_switch_color);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    logoutDisposable.dispose();
  }

  /**
   * Checks three cases in order. With no downloaded data, it forwards the same start screen to
   * RouteActivity and finishes. On first creation with a start screen, it runs that screen.
   * Otherwise it opens the dashboard, but only when no main fragment is already showing.
   */
  protected void start() {
    if (!data.isDataDownloaded()) {
      removeAllFragments();
      RouteActivity_.intent(this).startScreenInfo(startScreenInfo).start();
      finish();
    } else if (startScreenInfo != null && isFirstTimeCreated()) {
      runScreenInfo();
    } else if (getCurrentMainFragment() == null) {
      getNavigation().openDashboard();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // In MainActivity_, setIntent re-reads the extras. Clearing the field first means an intent
    // without a start screen leaves it null instead of keeping the old one.
    startScreenInfo = null;
    setIntent(intent);
    if (startScreenInfo != null) {
      runScreenInfoOnResume = true;
    }
  }

  public void logOut() {
    // isUserAMonkey is true under the monkey test tool, so random UI tests never sign the user
    // out.
    if (ActivityManager.isUserAMonkey()) {
      return;
    }

    loginManager.logOut();

    // The analytics event is labelled with the current screen's name, so it is skipped when no
    // main fragment exists.
    BaseFragment fragment = getCurrentMainFragment();
    if (fragment != null)
      analyticsUtils.sendEvent(fragment.getScreenName(), GACategory.UI_ACTION, GAAction.UI_PRESSED, "actionLogout");

    RouteActivity_.intent(this).start();
    finish();
  }

  private void currentCampaignChanged(Campaign campaign) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      BaseFragment fragment = getCurrentMainFragment();
      if (fragment != null) {
        // Reads @Subtitle from the fragment's superclass, not its own class. The campaign name
        // becomes the subtitle only when neither that annotation nor a HasTitle subtitle is
        // present.
        final Subtitle subtitle = fragment.getClass().getSuperclass().getAnnotation(Subtitle.class);
        if (subtitle == null && (!(fragment instanceof HasTitle) || ((HasTitle)fragment).getSubtitle() == null))
          actionBar.setSubtitle(campaign.getName());
      }
    }
  }

  public void switchUserSettings() {
    analyticsUtils.sendView("Chooser User");

    // Offers a copy of the parent logins with the current one preselected. The choice comes back
    // through onValuePick.
    ValuePickerDialogFragment_.builder()
        .title(getString(R.string.switch_user_title))
        .values(new ArrayList<>(data.getParentsObserver().get()))
        .current(connection.getParentLogin())
        .build()
        .show(getSupportFragmentManager(), "parents");
  }

  public void reloadApp() {
    // Campaigns are cleared before a fresh password login.
    data.getCampaignsObserver().set(null);
    finish();
    LoginByPasswordActivity_.intent(this).start();
  }

  /**
   * Callers only reach this with a non-null startScreenInfo. The EMAIL_MARKETING menu item opens
   * the contacts summary whatever fragmentName holds.
   */
  protected void runScreenInfo() {
    if (startScreenInfo.menuItem == MenuItem.EMAIL_MARKETING) {
      getNavigation().openContactsSummary();
      return;
    }
    if (startScreenInfo.fragmentName == null) return;
    BaseFragment fragment = createFragment();
    if (fragment == null) return;
    runScreen(fragment);
  }

  private BaseFragment createFragment() {
    Bundle bundle = prepareBundle();
    try {
      // The class is loaded without being initialised and must be a BaseFragment. A wrong name or
      // a non-fragment class yields null, so no screen opens.
      Class<?> fragmentClass = Class.forName(startScreenInfo.fragmentName, false, getClassLoader());
      if (!BaseFragment.class.isAssignableFrom(fragmentClass)) {
        Timber.e("Not a screen fragment: %s", startScreenInfo.fragmentName);
        return null;
      }
      return (BaseFragment) BaseFragment.instantiate(MainActivity.this, startScreenInfo.fragmentName, bundle);
    } catch (ClassNotFoundException exception) {
      Timber.e(exception);
      FirebaseCrashlytics.getInstance().recordException(exception);
    } catch (BaseFragment.InstantiationException exception) {
      Timber.e(exception);
      FirebaseCrashlytics.getInstance().recordException(exception);
    }
    // Lookup and instantiation failures are logged and sent to Crashlytics, then null is returned.
    return null;
  }

  private void runScreen(BaseFragment fragment) {
    // With runDashboard set, the dashboard is opened first and the target second, and the flag
    // passes true only for the target.
    if (startScreenInfo.runDashboard) {
      openFragment(DashboardFragment_.builder().build(), false);
      openFragment(fragment, true);
    } else
      openFragment(fragment, startScreenInfo.menuItem != null);
  }

  private Bundle prepareBundle() {
    Bundle bundle = new Bundle();
    // Each param is copied under its own key as a Serializable. An empty map gives an empty
    // bundle.
    for (Map.Entry<String, Serializable> entry : startScreenInfo.params.entrySet()) {
      bundle.putSerializable(entry.getKey(), entry.getValue());
    }
    return bundle;
  }

  @Override
  public void onValuePick(int requestCode, int which, String value) {
    // requestCode and which are ignored. Observers and the connection cache are cleared before
    // loading the chosen parent, so the previous account's data is not reused.
    data.clearAllObservers();
    connection.clearCache();
    LoadingActivity_.intent(this)
        .chooseParentLogin(value)
        .start();
    finish();
  }
}
