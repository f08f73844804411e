/*
 * Subclass of RouteActivity that sets up its collaborators and intent extras before the parent's
 * onCreate runs, and offers a fluent builder for launching it. onCreate swaps in this activity's
 * view-change notifier and calls init_, which creates settings, fetches the data container and
 * analytics singletons, copies extras into fields and calls init(). It then runs the parent
 * onCreate and restores the previous notifier. Each setContentView overload tells registered
 * listeners once the view exists, and setIntent re-reads extras so fields follow the newest
 * intent. The builder stores the three extras under the same keys that injectExtras_ reads, and
 * picks the launcher from the fragment or context it was given.
 */
package com.melmeren.getresponse.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteActivity_
  extends RouteActivity
  implements BeanHolder, HasViews
{

  /**
   * Extra keys shared by the builder's setters and injectExtras_; renaming one side alone would
   * leave the matching field unset.
   */
  public final static String WIDGET_NAME_EXTRA = "widgetName";
  public final static String PERSISTABLE_START_SCREEN_INFO_EXTRA = "persistableStartScreenInfo";
  public final static String START_SCREEN_INFO_EXTRA = "startScreenInfo";
  /**
   * Collects view-change listeners registered while init_ runs and fires them from each
   * setContentView overload.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-activity bean map behind BeanHolder; getBean returns null for a class that was never put.
   */
  private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in before init_ so anything created there registers with this
    // activity's notifier, and the previous one is restored afterwards so an outer creation in
    // progress keeps its own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public < T extends View >T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * init() is called last, so by the time it runs settings, data, analyticsUtils and the
   * extras-backed fields are already assigned, and all of it happens before super.onCreate.
   */
  private void init_(Bundle savedInstanceState) {
    settings = new Settings_(this);
    data = DataContainer_.getInstance_(this);
    analyticsUtils = AnalyticsUtils_.getInstance_(this);
    injectExtras_();
    init();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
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

  public static RouteActivity_.IntentBuilder_ intent(Context context) {
    return new RouteActivity_.IntentBuilder_(context);
  }

  public static RouteActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new RouteActivity_.IntentBuilder_(fragment);
  }

  public static RouteActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new RouteActivity_.IntentBuilder_(fragment);
  }

  @Override
  public <T>T getBean(Class<T> clazz) {
    return ((T) beans_.get(clazz));
  }

  @Override
  public <T>void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  /**
   * A key absent from the extras leaves the field at its current value rather than clearing it, so
   * after setIntent a field can still hold data from an earlier intent.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(WIDGET_NAME_EXTRA)) {
        widgetName = extras_.getString(WIDGET_NAME_EXTRA);
      }
      if (extras_.containsKey(PERSISTABLE_START_SCREEN_INFO_EXTRA)) {
        // Read as a Parcelable and cast, so a value of another type stored under this key throws
        // ClassCastException here.
        persistableStartScreenInfo = ((android.os.PersistableBundle) extras_.getParcelable(PERSISTABLE_START_SCREEN_INFO_EXTRA));
      }
      if (extras_.containsKey(START_SCREEN_INFO_EXTRA)) {
        startScreenInfo = ((StartScreenInfo) extras_.getSerializable(START_SCREEN_INFO_EXTRA));
      }
    }
  }

  /**
   * Re-injects so the extras-backed fields reflect the replacement intent rather than the one the
   * activity was created with.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<RouteActivity_.IntentBuilder_>
  {

    private android.app.Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, RouteActivity_.class);
    }

    /**
     * Uses the fragment's activity as the context and keeps the fragment so startForResult can
     * deliver the result to it.
     */
    public IntentBuilder_(android.app.Fragment fragment) {
      super(fragment.getActivity(), RouteActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), RouteActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Launcher priority is support fragment, then platform fragment, then an Activity context; a
     * plain Context has no result channel, so it falls back to startActivity and requestCode is
     * dropped.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores its value under the key injectExtras_ reads and returns the builder for
     * chaining.
     */
    public RouteActivity_.IntentBuilder_ widgetName(String widgetName) {
      return super.extra(WIDGET_NAME_EXTRA, widgetName);
    }

    public RouteActivity_.IntentBuilder_ persistableStartScreenInfo(PersistableBundle persistableStartScreenInfo) {
      return super.extra(PERSISTABLE_START_SCREEN_INFO_EXTRA, persistableStartScreenInfo);
    }

    public RouteActivity_.IntentBuilder_ startScreenInfo(StartScreenInfo startScreenInfo) {
      return super.extra(START_SCREEN_INFO_EXTRA, startScreenInfo);
    }

  }

}
