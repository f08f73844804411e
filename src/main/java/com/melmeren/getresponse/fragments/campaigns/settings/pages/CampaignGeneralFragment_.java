/*
 * Concrete subclass of CampaignGeneralFragment that supplies its dependencies, inflates its
 * layout, binds its view fields and wires the address click. Instances come from builder(), which
 * returns this subclass so the wiring runs. In onCreate it installs its own view-changed notifier,
 * registers itself and fills the inherited services, then restores the previous notifier.
 * onViewCreated fires that notifier, which calls onViewChanged; that method looks up views through
 * internalFindViewById and then calls init, so the parent's subscription starts only after the
 * views exist. onDestroyView drops the root view and every bound field.
 */
package com.melmeren.getresponse.fragments.campaigns.settings.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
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

public final class CampaignGeneralFragment_
  extends CampaignGeneralFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Root view returned from onCreateView; view lookups go through it, and it is null outside the
   * view's lifetime.
   */
  private View contentView_;
  /**
   * Per-instance notifier. Only this fragment registers on it, so notifying it reaches only this
   * fragment's onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // registerOnViewChangedListener in init_ attaches to whichever notifier is currently
    // installed, so this one is swapped in before init_ and the previous one is put back
    // afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    View view = contentView_;
    if (view == null) {
      // Lookups before onCreateView or after onDestroyView return null instead of failing.
      return null;
    }
    return (T) view.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Falls back to inflating the page layout when the superclass supplies no view; attachToRoot
      // is false because the fragment manager adds the view to the container itself.
      contentView_ = inflater.inflate(R.layout.fragment_campaign_general, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment object can outlive its view, so every field bound in onViewChanged is cleared
    // here; a new view binds fresh ones.
    contentView_ = null;
    linkContainerView = null;
    logoLinkView = null;
    addressView = null;
    showInMessageView = null;
    languageView = null;
    descriptionView = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Fills services declared in BaseAAFragment; all of them are ready before super.onCreate runs.
    settings = new Settings_(getActivity());
    sharedSettings = new SharedSettings_(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the view exists, so internalFindViewById can resolve ids against contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static CampaignGeneralFragment_.FragmentBuilder_ builder() {
    return new CampaignGeneralFragment_.FragmentBuilder_();
  }

  @Override
  public <T extends Object> T getBean(Class<T> clazz) {
    // Unchecked cast; returns null for a class that was never put.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T extends Object> void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null if the id is missing from the layout; only addressView is checked
    // before use.
    linkContainerView = hasViews.internalFindViewById(R.id.logo_link_container);
    logoLinkView = hasViews.internalFindViewById(R.id.camp_logo_link);
    addressView = hasViews.internalFindViewById(R.id.camp_address);
    showInMessageView = hasViews.internalFindViewById(R.id.camp_show_in_message);
    languageView = hasViews.internalFindViewById(R.id.camp_language);
    descriptionView = hasViews.internalFindViewById(R.id.camp_description);
    if (addressView != null) {
      // Routes address clicks to addressClick, which adds its own null-campaign check.
      addressView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          addressClick();
        }

      }
      );
    }
    invokeOnTransitionEnd();
    // Must come after the lookups above, because init subscribes and the callback writes to these
    // views.
    init();
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, CampaignGeneralFragment>
  {


    @Override
    public CampaignGeneralFragment build() {
      CampaignGeneralFragment_ fragment_ = new CampaignGeneralFragment_();
      // Passes the builder's argument bundle on to the new instance.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
