/*
 * Shared base for the app's activities, adding lifecycle bookkeeping on top of the networking
 * library's observer activity. onCreate records whether the activity started fresh, locks portrait
 * unless a boolean resource enables landscape, and tags crash reports with the multi-window state.
 * onStart sends a screen view when a screen name exists, onPause stamps the time, and onResume
 * reports the gap in minutes to onResumeAfter. The protected fields such as analyticsUtils and imm
 * are not assigned here and must be set before onStart and the keyboard helpers run. Rx
 * subscriptions registered through registerDisposable are disposed together in onDestroy.
 */
package com.melmeren.getresponse.activities.base;

import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.github.kubatatami.judonetworking.activities.ObserverAppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.DataContainer;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.extensions.DisposableRegistrants;
import com.melmeren.getresponse.managers.DownloadManager;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public abstract class BaseActivity extends ObserverAppCompatActivity implements DisposableRegistrants {

    /**
     * True only when onCreate ran without saved state, so it is false after a configuration change
     * or a process restore.
     */
    private boolean firstTimeCreated;

    protected Connection connection;
    protected DataContainer data;
    protected DownloadManager downloadManager;
    protected Settings_ settings;
    protected AnalyticsUtils analyticsUtils;
    protected InputMethodManager imm;
    protected SharedSettings_ sharedSettings;
    /**
     * Wall-clock millis of the last onPause; it stays null until the first pause, which keeps
     * onResume from reporting on the first resume.
     */
    protected Long pauseApp;

    private Handler handler = new Handler();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate, ahead of any content view.
        hideStatusBarOnMonkey();
        super.onCreate(savedInstanceState);
        firstTimeCreated = savedInstanceState == null;
        if (!getResources().getBoolean(R.bool.landscape_enabled)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        checkIsInMultiWindow();
    }

    private void hideStatusBarOnMonkey() {
        if (ActivityManager.isUserAMonkey()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void checkIsInMultiWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Attaches a custom key to later crash reports; isInMultiWindowMode exists only from
            // Android N, hence the version check.
            FirebaseCrashlytics.getInstance().setCustomKey("isInMultiWindowMode", isInMultiWindowMode());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String screenName = getScreenName();
        if (screenName != null) {
            analyticsUtils.sendView(screenName);
        }
    }

    /**
     * Subclasses may override this; returning null skips the view hit in onStart.
     */
    protected String getScreenName() {
        return AnalyticsUtils.getScreenName(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseApp = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pauseApp != null) {
            // minutesBetween(now, pause) comes out negative, so abs gives the elapsed whole
            // minutes; a pause 450 seconds ago yields -7, then 7.
            onResumeAfter(Math.abs(Minutes.minutesBetween(DateTime.now(), new DateTime(pauseApp)).getMinutes()));
        }
    }

    /**
     * Hook with no default behavior that receives the whole minutes since the last pause.
     */
    protected void onResumeAfter(int minutes) {

    }

    public void showKeyboard() {
        if (getCurrentFocus() != null) {
            // Needs a focused view; toggleSoftInput flips the current keyboard state rather than
            // only showing it.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK 16 and older, with a device whose Build.MANUFACTURER matches this string, the
        // menu key-down is consumed so that onKeyUp can open the options menu itself.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.VERSION.SDK_INT <= 16) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.VERSION.SDK_INT <= 16) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            this.openOptionsMenu();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    public boolean isFirstTimeCreated() {
        return firstTimeCreated;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void registerDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the composite is disposed, RxJava also disposes anything added to it later,
        // immediately on add.
        compositeDisposable.dispose();
    }

}
