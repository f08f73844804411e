/*
 * Implements the analytics interface on a Google Analytics Tracker, turning each call into a
 * timing, event or screen-view hit. init must run before any send method, since it creates the
 * analytics instance and tracker that every send uses; the subclass AnalyticsUtils_ calls it after
 * injecting the context. The click helpers and the enum-action sendEvent funnel into the
 * string-action sendEvent, and sendView(screen) delegates with no dimensions. Screen views also
 * record the screen name in Crashlytics.
 */
package com.melmeren.getresponse.utils.ga;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.models.ga.GAVariable;
import com.melmeren.getresponse.utils.android.ToastUtils;

import java.util.Map;

public class AnalyticsUtils implements AnalyticsBaseUtils
{
    Context context;

    ToastUtils toastUtils;

    Settings_ settings;
    private GoogleAnalytics analytics;
    private Tracker tracker;

    /**
     * Reads GA from the superclass of the runtime class, not the class itself, so the annotation
     * must sit on the parent class; returns null when it is absent.
     */
    public static String getScreenName(Object object)
    {
        GA ga = object.getClass().getSuperclass().getAnnotation(GA.class);
        if (ga != null)
        {
            return ga.value();
        }
        return null;
    }

    protected void init()
    {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(R.xml.global_tracker);
        // With dry run off, hits are actually dispatched to Google Analytics rather than only
        // processed locally.
        analytics.setDryRun(false);
    }

    @Override
    public void sendTiming(GACategory category, GAVariable variable, String screen, long processingTime)
    {
        tracker.send(new HitBuilders.TimingBuilder().setCategory(category.toString()).setVariable(variable.toString()).setValue(processingTime).setLabel(screen).build());
        displayHitToastInDebug("Send timing:" + category.toString() + "," + variable.toString() + "," + screen + "," + processingTime + "ms");
    }

    @Override
    public void sendEvent(String screen, GACategory category, GAAction action, String label)
    {
        sendEvent(screen, category, action.toString(), label);
    }

    @Override
    public void sendEvent(String screen, GACategory category, String action, String label)
    {
        // A null screen keeps the tracker's previous screen name, so the event is attributed to
        // whatever screen was set last.
        if (screen != null)
        {
            tracker.setScreenName(screen);
        }
        tracker.send(new HitBuilders.EventBuilder().setCategory(category.toString()).setAction(action).setLabel(label).build());
        displayHitToastInDebug("Send event(" + screen + "):" + category.toString() + "," + action + "," + label);
    }

    @Override
    public void sendClickButton(String screen, String label)
    {
        sendEvent(screen, GACategory.UI_ACTION, GAAction.BUTTON_PRESS, label);
    }

    @Override
    public void sendClickUi(String screen, String label)
    {
        sendEvent(screen, GACategory.UI_ACTION, GAAction.UI_PRESSED, label);
    }

    @Override
    public void sendView(String screen)
    {
        sendView(screen, null);
    }

    @Override
    public void sendView(String screen, Map<Integer, String> customDimensions)
    {
        // The Crashlytics key and log line record the last viewed screen for crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("screen", screen);
        FirebaseCrashlytics.getInstance().log(String.format("I/TAG: screen %1$s", screen));
        // The screen name stays on the tracker, so later events or dimension hits without a screen
        // are attributed to this view.
        tracker.setScreenName(screen);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Null means no custom dimensions; each key is a dimension index such as
        // DIMENSION_MESSAGE_TYPE.
        if (customDimensions != null)
        {
            for (Map.Entry<Integer, String> entry : customDimensions.entrySet())
            {
                builder.setCustomDimension(entry.getKey(), entry.getValue());
            }
        }
        tracker.send(builder.build());
        displayHitToastInDebug("Send view:" + screen);
    }

    @Override
    public void sendDimension(int dimensionIndex, String dimensionValue)
    {
        // Sends the dimension on its own screen-view hit without setting a screen name, so it
        // carries whatever screen the tracker last held.
        tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(dimensionIndex, dimensionValue).build());
    }

    @Override
    public void dispatchLocalHits()
    {
        analytics.dispatchLocalHits();
    }

    private void displayHitToastInDebug(String message)
    {
    }

}
