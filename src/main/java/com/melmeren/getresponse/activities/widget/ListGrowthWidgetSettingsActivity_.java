/*
 * Sets up ListGrowthWidgetSettingsActivity before its own logic runs. In onCreate this instance's
 * OnViewChangedNotifier is made current, init_ fills settings, sharedSettings, connection and
 * analyticsUtils and copies the intent extras, and the base onCreate follows. After the previous
 * notifier is back, the layout is set; every setContentView overload fires onViewChanged, which
 * looks up progressView, toolbar and campaignListView, sends list taps to campClick and calls
 * start(). IntentBuilder_ puts the same two extras on an Intent and starts the screen from a
 * context, a platform fragment or a support fragment.
 */
package com.melmeren.getresponse.activities.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires dependencies, the widget id and buttonClick extras, the views and the list click into
 * ListGrowthWidgetSettingsActivity. The widget host starts it with EXTRA_APPWIDGET_ID ("appWidgetId"), the same key the
 * builder's appWidgetId writes.
 */
public final class ListGrowthWidgetSettingsActivity_ extends ListGrowthWidgetSettingsActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String APP_WIDGET_ID_EXTRA = AppWidgetManager.EXTRA_APPWIDGET_ID;
    public static final String BUTTON_CLICK_EXTRA = "buttonClick";

    /**
     * Belongs to this activity alone; init_ registers the activity on it while it is current, and
     * the setContentView overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Keyed by class: getBean yields null for a class never put, and putBean for a class already
     * stored replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers its listener on whatever notifier is current at that moment, so the swap
        // has to precede init_, and the old notifier is restored once registration is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Placed before super.onCreate, so the base onCreate already sees the injected fields and
        // extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content last runs onViewChanged, and so start(), after injection.
        setContentView(R.layout.activity_widget_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the view's type differs from what the caller expects,
        // ClassCastException is thrown at the assignment, and an unknown id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(this);
        sharedSettings = new SharedSettings_(this);
        // Registers on onViewChangedNotifier_, made current in onCreate just before init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connection = Connection_.getInstance_(this);
        analyticsUtils = AnalyticsUtils_.getInstance_(this);
        // Takes the extras from the launching intent; setIntent repeats this for a new intent.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only once the content is in place, so onViewChanged can find views; calling any
        // overload again rebinds the views and runs start() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListGrowthWidgetSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new ListGrowthWidgetSettingsActivity_.IntentBuilder_(context);
    }

    public static ListGrowthWidgetSettingsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ListGrowthWidgetSettingsActivity_.IntentBuilder_(fragment);
    }

    public static ListGrowthWidgetSettingsActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ListGrowthWidgetSettingsActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> interfaceClass) {
        return ((T) beans_.get(interfaceClass));
    }

    @Override
    public <T> void putBean(Class<T> interfaceClass, T bean) {
        beans_.put(interfaceClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is searched in the current content; an id absent from the layout leaves its
        // field null.
        progressView = hasViews.internalFindViewById(R.id.progressView);
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        campaignListView = ((ListView) hasViews.internalFindViewById(R.id.campaignListView));
        // If the layout has no campaignListView, taps get no listener, yet start() is still
        // called.
        if (campaignListView != null) {
            campaignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item at the tapped position is cast to Campaign, so the list adapter
                    // must supply Campaign items or the tap throws ClassCastException.
                    ListGrowthWidgetSettingsActivity_.this.campClick(((Campaign) parent.getAdapter().getItem(position)));
                }
            });
        }
        // Runs once the views are bound, so start() can rely on the fields set above.
        start();
    }

    /**
     * A missing widget id leaves appWidgetId at 0, AppWidgetManager.INVALID_APPWIDGET_ID.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, appWidgetId and buttonClick keep their current values.
        if (extras_ != null) {
            // A field changes only when its key is present; a new intent with buttonClick alone
            // leaves the earlier appWidgetId in place.
            if (extras_.containsKey(APP_WIDGET_ID_EXTRA)) {
                appWidgetId = extras_.getInt(APP_WIDGET_ID_EXTRA);
            }
            if (extras_.containsKey(BUTTON_CLICK_EXTRA)) {
                buttonClick = extras_.getBoolean(BUTTON_CLICK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Picks up the new intent's extras, updating but never clearing fields, as injectExtras_
        // does.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ListGrowthWidgetSettingsActivity_.IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ListGrowthWidgetSettingsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes its context from fragment.getActivity(), which is null for a fragment not
            // attached to an activity.
            super(fragment.getActivity(), ListGrowthWidgetSettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ListGrowthWidgetSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of launch routes: support fragment first, then platform fragment, then an
            // Activity context, so a given fragment receives the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context has no way to take a result, so requestCode is
                        // unused and the activity is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ListGrowthWidgetSettingsActivity_.IntentBuilder_ appWidgetId(int appWidgetId) {
            // Same key that injectExtras_ reads: appWidgetId(7) leads the started screen to see
            // appWidgetId 7.
            return super.extra(APP_WIDGET_ID_EXTRA, appWidgetId);
        }

        public ListGrowthWidgetSettingsActivity_.IntentBuilder_ buttonClick(boolean buttonClick) {
            // Put under the key that injectExtras_ copies into buttonClick.
            return super.extra(BUTTON_CLICK_EXTRA, buttonClick);
        }
    }
}
