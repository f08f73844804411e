/*
 * Decides when to show a rating prompt, a promotion for the Beam app and a feedback prompt, using
 * counters kept in Settings_: app starts, the install-day and app-start values recorded at the
 * last rating dismissal, the dismissal count, and permanent opt-out flags. Each prompt becomes due
 * once at least 5 days and 5 app starts have passed since that recorded dismissal. The promo and
 * the feedback prompt stay hidden while the rating prompt is due. The click handlers write the
 * dismissal state that these checks read.
 */
package com.melmeren.getresponse.utils.rate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.repository.BeamAppRepository;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import org.joda.time.DateTime;
import org.joda.time.Days;

import timber.log.Timber;

public class AppRate {

    private static final int DaysToShowRateAfter = 5;
    private static final int AppStartsToShowRateAfter = 5;
    private static final int CountToDismissForeverOnDismissClick = 3;

    Settings_ settings;

    AnalyticsUtils analyticsUtils;

    ToastUtils toastUtils;

    Context context;

    private boolean noBeam;
    private boolean feedbackDismiss;
    private boolean rateDismiss;

    /**
     * Counts one app start in persisted settings; the subclass calls it once when the singleton is
     * created.
     */
    void measureParams() {
        settings.appStarts().put(settings.appStarts().get() + 1);
    }

    public void showRateInfo() {
        toastUtils.showInfo("Installed days:" + getInstalledDays() +
                " getAppStarts:" + getAppStarts() +
                " lastRateDismissDay:" + getLastRateDismissDay() +
                " getLastRateDismissAppStarts:" + getLastRateDismissAppStarts() +
                " getDismissRateCount:" + getDismissRateCount() +
                " noRate:" + getNoRate() +
                " noFeedback:" + getNoFeedback());
    }

    private boolean getNoRate() {
        return settings.noRate().get();
    }

    private boolean getNoFeedback() {
        return settings.noFeedback().get();
    }

    private boolean getNoBeam() {
        return settings.noBeam().get();
    }

    private int getLastRateDismissDay() {
        return settings.lastRateDismissDay().get();
    }

    private int getLastRateDismissAppStarts() {
        return settings.lastRateDismissAppStarts().get();
    }

    private int getAppStarts() {
        return settings.appStarts().get();
    }

    private int getDismissRateCount() {
        return settings.dismissRateCount().get();
    }

    /**
     * Whole days between the package's first install time and now, computed with Joda; returns 0
     * if the package lookup fails.
     */
    private int getInstalledDays() {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;

            DateTime installDate = new DateTime(installed);

            return Days.daysBetween(installDate, DateTime.now()).getDays();
        }
        catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
            return 0;
        }
    }

    public boolean isShowRate() {
        if (debugShowRate() && !rateDismiss) {
            return true;
        }

        if(getNoRate()) {
            return false;
        }

        // Example: installed 12 days ago and dismissed on day 5 gives 7 days; 20 starts against 17
        // at dismissal gives 3, which is under 5, so no prompt.
        int daysAfterDismiss = getInstalledDays() - getLastRateDismissDay();
        int appStartsAfterDismiss = getAppStarts() - getLastRateDismissAppStarts();

        return !(DaysToShowRateAfter > daysAfterDismiss || AppStartsToShowRateAfter > appStartsAfterDismiss);
    }

    public boolean isShowBeamPromo() {
        // An installed Beam app suppresses the promo before any other check.
        if (new BeamAppRepository(context, analyticsUtils).isBeamInstalled()) {
            return false;
        }

        if (debugShowRate() && !noBeam) {
            return true;
        }

        if(isShowRate() || getNoBeam()) {
            return false;
        }

        int lastDismissDay = getLastRateDismissDay();
        int lastDismissAppStarts = getLastRateDismissAppStarts();
        int daysAfterDismiss = getInstalledDays() - lastDismissDay;
        int appStartsAfterDismiss = getAppStarts() - lastDismissAppStarts;

        return DaysToShowRateAfter <= daysAfterDismiss && AppStartsToShowRateAfter <= appStartsAfterDismiss;
    }

    public boolean isShowFeedback() {
        if (debugShowRate() && !feedbackDismiss) {
            return true;
        }

        if(isShowRate() || getNoFeedback()) {
            return false;
        }

        int lastDismissDay = getLastRateDismissDay();
        int lastDismissAppStarts = getLastRateDismissAppStarts();
        int daysAfterDismiss = getInstalledDays() - lastDismissDay;
        int appStartsAfterDismiss = getAppStarts() - lastDismissAppStarts;

        return !(DaysToShowRateAfter > daysAfterDismiss || AppStartsToShowRateAfter > appStartsAfterDismiss);
    }


    public void dismissRateClick() {
        // The third dismissal (count reaching 3) also sets the permanent opt-out. Every dismissal
        // restarts the 5-day, 5-start window, and the promo and feedback checks use that same
        // window.
        int dismissCount = getDismissRateCount() + 1;

        if(dismissCount >= CountToDismissForeverOnDismissClick) {
            settings.noRate().put(true);
        }

        settings.lastRateDismissDay().put(getInstalledDays());
        settings.lastRateDismissAppStarts().put(getAppStarts());
        settings.dismissRateCount().put(dismissCount);

        rateDismiss = true;
    }

    /**
     * Opts out permanently without raising the dismissal count, but still records the dismissal
     * point that the promo and feedback checks use.
     */
    public void noRateClick() {
        settings.noRate().put(true);
        settings.lastRateDismissDay().put(getInstalledDays());
        settings.lastRateDismissAppStarts().put(getAppStarts());
    }

    public void dismissFeedbackClick() {
        // Feedback is turned off for good on the first dismissal, unlike rating.
        settings.noFeedback().put(true);
        feedbackDismiss = true;
    }

    public void dismissBeamClick() {
        settings.noBeam().put(true);
        noBeam = true;
    }

    private boolean debugShowRate() {
        return false;
    }
}
