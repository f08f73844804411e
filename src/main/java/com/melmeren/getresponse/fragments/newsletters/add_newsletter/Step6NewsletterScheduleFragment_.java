/*
 * Binds the schedule step to its collaborators and views, and moves two base methods onto the
 * right threads. onCreate runs init_, which fills the dependencies, reads the gaDimension argument
 * and restores the saved send time. onViewCreated then fires the view notifier, which lands in
 * onViewChanged; that method looks up views, attaches click listeners and calls the base start.
 * setMarkerByCountryCode is pushed to a background executor and moveMapTo back onto the UI thread,
 * so geocoding stays off the main thread while map calls stay on it. The nested builder creates
 * the fragment with its arguments.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.NewslettersManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean_;
import com.melmeren.getresponse.views.NumberFormatter_;
import com.melmeren.getresponse.views.scrolls.InterceptScrollView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.joda.time.LocalDateTime;

@GA("Message Scheduled")
@Subtitle(R.string.schedule_message)
@Title(R.string.new_message)
public final class Step6NewsletterScheduleFragment_ extends Step6NewsletterScheduleFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Argument key shared by the builder, which writes it, and injectFragmentArguments_, which reads
   * it.
   */
  public final static String GA_DIMENSION_ARG = "gaDimension";

  private View contentView_;

  /**
   * Per-instance notifier; onViewCreated fires it, and onViewChanged is the listener init_
   * registers on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed globally for the span of init_, so
    // registerOnViewChangedListener attaches the fragment to its own notifier; the previous
    // notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null while no view exists, that is before onCreateView has run or after
    // onDestroyView.
    return (contentView_ == null? null: (T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // The base teardown runs first, then the view references are dropped so the fragment keeps
    // nothing from the destroyed view.
    super.onDestroyView();
    contentView_ = null;
    dateView = null;
    timeView = null;
    timeZonesView = null;
    scrollView = null;
    scheduleMapView = null;
  }

  private void init_(Bundle savedInstanceState) {
    this.settings = new Settings_(getActivity());
    this.sharedSettings = new SharedSettings_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    this.app = GrApp_.getInstance();
    this.permissionManager = PermissionManager_.getInstance_(getActivity());
    this.data = DataContainer_.getInstance_(getActivity());
    this.downloadManager = DownloadManager_.getInstance_(getActivity());
    this.connection = Connection_.getInstance_(getActivity());
    this.numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
    this.imageManager = ImageManager_.getInstance_(getActivity());
    this.dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
    this.toastUtils = ToastUtils_.getInstance_(getActivity(), this);
    this.analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    this.sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
    this.newslettersManager = NewslettersManager_.getInstance_(getActivity());
    this.dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
    // Restoring last lets a saved send time replace the LocalDateTime.now() default set at
    // construction.
    restoreSavedInstanceState_(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged, which binds the views and ends by calling start, so start runs after
    // each view creation.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    dateView = (EditText) hasViews.internalFindViewById(R.id.schedule_date);
    timeView = (EditText) hasViews.internalFindViewById(R.id.schedule_time);
    timeZonesView = (Spinner) hasViews.internalFindViewById(R.id.schedule_time_zones);
    scrollView = (InterceptScrollView) hasViews.internalFindViewById(R.id.schedule_scroll);
    scheduleMapView = (View) hasViews.internalFindViewById(R.id.schedule_map);
    View view_set_button = (View) hasViews.internalFindViewById(R.id.schedule_set_button);
    View view_cancel_button = (View) hasViews.internalFindViewById(R.id.schedule_cancel_button);
    if (dateView != null) {
      dateView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Step6NewsletterScheduleFragment_.this.dateClick();
        }
      });
    }
    if (timeView != null) {
      timeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Step6NewsletterScheduleFragment_.this.timeClick();
        }
      });
    }
    if (view_set_button != null) {
      view_set_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Step6NewsletterScheduleFragment_.this.setClick();
        }
      });
    }
    if (view_cancel_button != null) {
      view_cancel_button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Step6NewsletterScheduleFragment_.this.cancelClick();
        }
      });
    }
    invokeOnTransitionEnd();
    // Called last, once every field and listener it relies on is in place.
    start();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_ != null) {
      if (args_.containsKey(GA_DIMENSION_ARG)) {
        // Without this argument gaDimension stays null.
        gaDimension = (HashMap<Integer, String>) args_.getSerializable(GA_DIMENSION_ARG);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored under the key restoreSavedInstanceState_ reads; only the send time is saved here.
    outState.putSerializable("scheduleLocalDateTime", scheduleLocalDateTime);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return;
    }
    // A bundle without this key leaves the field null.
    scheduleLocalDateTime = (LocalDateTime) savedInstanceState.getSerializable("scheduleLocalDateTime");
  }

  @Override
  protected void moveMapTo(final LatLng latLng) {
    // Posts the move to the UI thread with no delay, because its caller, setMarkerByCountryCode,
    // runs on a background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        Step6NewsletterScheduleFragment_.super.moveMapTo(latLng);
      }
    }, 0);
  }

  @Override
  protected void setMarkerByCountryCode(final String countryCode) {
    // Geocoding runs on the background executor, and any throwable goes to the default
    // uncaught-exception handler instead of being lost inside the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          Step6NewsletterScheduleFragment_.super.setMarkerByCountryCode(countryCode);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Builds instances of this subclass, not of the base, with the collected arguments; the only
   * argument it can set is the analytics dimension map.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, Step6NewsletterScheduleFragment> {

    @Override
    public Step6NewsletterScheduleFragment build() {
      Step6NewsletterScheduleFragment_ fragment_ = new Step6NewsletterScheduleFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ gaDimension(HashMap<Integer, String> gaDimension) {
      args.putSerializable(GA_DIMENSION_ARG, gaDimension);
      return this;
    }

  }
}
