/*
 * Concrete subclass that wires up ContactDetailsFragment. During onCreate it fills in the service
 * fields, then sets contact and wrapView from the arguments and from saved state. After the view
 * is created it binds the view fields and calls start(). It inflates the options menu and routes
 * the delete and edit items to the base class. It also offers a builder that stores the contact
 * and the wrapView flag as arguments.
 */
package com.melmeren.getresponse.fragments.contacts.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Contact Info")
@Subtitle(0)
public final class ContactDetailsFragment_ extends ContactDetailsFragment implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Argument keys shared by the builder and injectFragmentArguments_.
   */
  public static final String CONTACT_ARG = "contact";
  public static final String WRAP_VIEW_ARG = "wrapView";

  /**
   * Root view kept so that id lookups work. It is null before onCreateView and after
   * onDestroyView, and lookups then return null.
   */
  private View contentView_;

  /**
   * Any listener registered while this notifier is current receives onViewChanged when
   * notifyViewChanged is called on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backs getBean and putBean; each class maps to at most one bean, and a later put replaces an
   * earlier one.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is made current so that the registration inside init_ attaches to this
    // instance. The previous notifier is restored afterwards. init_ runs before super.onCreate, so
    // the fields are filled before the base class's onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({
    "unchecked"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // View references are dropped with the view; onViewChanged binds them again for the next view.
    contentView_ = null;
    viewPager = null;
    tabStrip = null;
    nameView = null;
    emailView = null;
    contactCampaign = null;
    toolbar = null;
    appBarLayout = null;
  }

  private void init_(Bundle savedInstanceState) {
    settings = new Settings_(getActivity());
    sharedSettings = new SharedSettings_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are injected before saved state is restored, so a saved contact overrides the one
    // from the arguments.
    injectFragmentArguments_();
    app = GrApp_.getInstance();
    permissionManager = PermissionManager_.getInstance_(getActivity());
    data = DataContainer_.getInstance_(getActivity());
    downloadManager = DownloadManager_.getInstance_(getActivity());
    connection = Connection_.getInstance_(getActivity());
    numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
    imageManager = ImageManager_.getInstance_(getActivity());
    dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
    toastUtils = ToastUtils_.getInstance_(getActivity(), this);
    analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
    restoreSavedInstanceState_(savedInstanceState);
    // Needed for onCreateOptionsMenu below to be called.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged below, which binds the views and calls start().
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @SuppressWarnings({
    "unchecked"
  })
  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put.
    return (T) beans_.get(beanClass);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every field read by start() and its helpers is bound here before start() is called.
    viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.contact_details_pager));
    tabStrip = ((TabLayout) hasViews.internalFindViewById(R.id.contact_details_pager_tabs));
    nameView = ((TextView) hasViews.internalFindViewById(R.id.contact_details_name));
    emailView = ((TextView) hasViews.internalFindViewById(R.id.contact_details_email));
    contactCampaign = ((TextView) hasViews.internalFindViewById(R.id.contact_details_campaign));
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.custom_toolbar));
    appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.app_bar_layout));
    invokeOnTransitionEnd();
    start();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // If the arguments or a key are absent, the current value stays: contact stays null and
    // wrapView stays false unless set earlier.
    if (args_ != null) {
      if (args_.containsKey(CONTACT_ARG)) {
        contact = ((Contact) args_.getSerializable(CONTACT_ARG));
      }
      if (args_.containsKey(WRAP_VIEW_ARG)) {
        wrapView = args_.getBoolean(WRAP_VIEW_ARG);
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.contact_details, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Delete and edit are consumed here; any other item goes to the superclass.
    switch (item.getItemId()) {
      case R.id.contact_details_action_delete:
        deleteClick();
        return true;
      case R.id.contact_details_action_edit:
        editClick();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the current contact, which may be the refreshed one from downloadMoreData, under the
    // key that restoreSavedInstanceState_ reads.
    outState.putSerializable("contact", contact);
  }

  private void restoreSavedInstanceState_(Bundle savedInstanceState) {
    // On first creation there is no saved state, so the contact from the arguments stays.
    if (savedInstanceState == null) {
      return;
    }
    contact = ((Contact) savedInstanceState.getSerializable("contact"));
  }

  /**
   * Collects the arguments in a bundle for the new fragment.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ContactDetailsFragment> {

    @Override
    public ContactDetailsFragment build() {
      // Always builds this subclass, even though it is returned as ContactDetailsFragment, and
      // attaches the collected arguments.
      ContactDetailsFragment_ fragment_ = new ContactDetailsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ contact(Contact contact) {
      args.putSerializable(CONTACT_ARG, contact);
      return this;
    }

    public FragmentBuilder_ wrapView(boolean wrapView) {
      args.putBoolean(WRAP_VIEW_ARG, wrapView);
      return this;
    }
  }
}
