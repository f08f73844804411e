/*
 * Subclass of AccountActivitySettingsFragment that fills its dependencies, inflates the settings
 * layout, binds the seven checkboxes and adds a done menu item. onCreate runs init_ while this
 * fragment's notifier is current, so the view-change registration lands on it. init_ also creates
 * the AccountActivitySettings_ preferences and enables the options menu. onViewCreated fires the
 * notifier, whose onViewChanged binds the checkboxes and then calls init to show the stored
 * values; done calls doneClick, and onDestroyView clears the view fields.
 */
package com.melmeren.getresponse.fragments.account_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.AccountActivitySettings_;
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

@GA("Account Activity Settings")
@Subtitle(R.string.empty)
@Title(R.string.account_activity_settings)
public final class AccountActivitySettingsFragment_ extends AccountActivitySettingsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Fired from onViewCreated. Listeners registered while it is the current notifier receive
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Root view kept for id lookups. It is null outside the span between onCreateView and
     * onDestroyView.
     */
    private View contentView_;

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener inside init_ uses the current notifier, so this one is
        // swapped in for init_ and super.onCreate, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback when the base class supplies no view. attachToRoot is false because the
        // container receives the returned view separately.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_account_activity_settings, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The checkbox fields are cleared after the base teardown, and onViewChanged binds them
        // again for a new view.
        super.onDestroyView();
        contentView_ = null;
        newslettersView = null;
        autorespondersView = null;
        formsView = null;
        landingPageView = null;
        webinarsView = null;
        contactsView = null;
        automationView = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
        // A new preferences object is created on each onCreate, before onViewChanged reaches init,
        // which reads from it.
        this.accountActivitySettings = new AccountActivitySettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Enables the callbacks below that add the done item and handle its selection.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged only after contentView_ is set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AccountActivitySettingsFragment_.FragmentBuilder_ builder() {
        return new AccountActivitySettingsFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when nothing was stored for the class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A second put for the same class replaces the first value.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if its id is absent from the layout.
        newslettersView = (CheckBox) hasViews.internalFindViewById(R.id.filter_newsletters);
        autorespondersView = (CheckBox) hasViews.internalFindViewById(R.id.filter_autoresponders);
        formsView = (CheckBox) hasViews.internalFindViewById(R.id.filter_forms);
        landingPageView = (CheckBox) hasViews.internalFindViewById(R.id.filter_landing_pages);
        webinarsView = (CheckBox) hasViews.internalFindViewById(R.id.filter_webinars);
        contactsView = (CheckBox) hasViews.internalFindViewById(R.id.filter_contacts);
        automationView = (CheckBox) hasViews.internalFindViewById(R.id.filter_automation);
        invokeOnTransitionEnd();
        // All seven checkboxes must be bound before init, which calls setChecked on each of them.
        init();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The done item is added before the base class handles the menu.
        menuInflater.inflate(R.menu.done, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Done saves the settings, reloads open screens and goes back. Returning true marks the
        // item as handled.
        if (menuItem.getItemId() == R.id.menu_done) {
            doneClick();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AccountActivitySettingsFragment_.FragmentBuilder_, AccountActivitySettingsFragment> {

        @Override
        public AccountActivitySettingsFragment build() {
            // Creates this subclass so the wiring above applies, attaching the builder's args
            // bundle.
            AccountActivitySettingsFragment_ fragment_ = new AccountActivitySettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
