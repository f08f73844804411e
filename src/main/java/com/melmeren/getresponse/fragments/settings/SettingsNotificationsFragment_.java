/*
 * A concrete subclass that fills the fragment's dependency fields in onCreate, keeps the inflated
 * root view, and binds the five views by id. After binding it calls start(). Binding happens when
 * onViewCreated notifies this fragment as a view-changed listener, and onDestroyView clears the
 * bound references again. A class-keyed bean map and a builder that sets the fragment arguments
 * complete it.
 */
package com.melmeren.getresponse.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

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
import com.melmeren.getresponse.managers.LoginManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.IntentUtils_;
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

@GA("Notifications Settings")
@Subtitle(R.string.empty)
@Title(R.string.notification_settings)
public final class SettingsNotificationsFragment_ extends SettingsNotificationsFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Beans are keyed by class, and getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Null before onCreateView and after onDestroyView. internalFindViewById relies on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // This fragment's notifier is swapped in so the registration inside init_ attaches to it.
        // The previous notifier is restored afterwards.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(bundle);
        // init_ runs before super.onCreate, so every injected field is already set when the base
        // class's onCreate runs.
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    public <T extends View> T internalFindViewById(int i) {
        View view = this.contentView_;
        if (view == null) {
            // Returns null when no view exists yet or the view has been destroyed.
            return null;
        }
        return view.findViewById(i);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.contentView_ = onCreateView;
        return onCreateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references are dropped so the destroyed view hierarchy is not held. onViewChanged
        // binds them again for the next view.
        this.contentView_ = null;
        this.pushNotificationsView = null;
        this.notificationContainerView = null;
        this.notificationDetailsContainerView = null;
        this.notificationNewslettersView = null;
        this.notificationInfoView = null;
    }

    private void init_(Bundle bundle) {
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because of
        // the swap in onCreate.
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
        this.intentUtils = IntentUtils_.getInstance_(getActivity(), this);
        this.loginManager = LoginManager_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged once the base class has handled the new view.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override // org.androidannotations.api.bean.BeanHolder
    public <T> T getBean(Class<T> cls) {
        return (T) ((T) this.beans_.get(cls));
    }

    @Override // org.androidannotations.api.bean.BeanHolder
    public <T> void putBean(Class<T> cls, T t) {
        this.beans_.put(cls, t);
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound first, then invokeOnTransitionEnd runs, then start(). start() relies on
        // these fields not being null.
        this.pushNotificationsView = (SwitchCompat) hasViews.internalFindViewById(R.id.settings_push_notifications);
        this.notificationContainerView = (ViewGroup) hasViews.internalFindViewById(R.id.settings_notification_container);
        this.notificationDetailsContainerView = (ViewGroup) hasViews.internalFindViewById(R.id.settings_push_details);
        this.notificationNewslettersView = (CheckBox) hasViews.internalFindViewById(R.id.settings_push_newsletters_statistics);
        this.notificationInfoView = (CheckBox) hasViews.internalFindViewById(R.id.settings_push_info);
        invokeOnTransitionEnd();
        start();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SettingsNotificationsFragment> {
        /**
         * Returns this subclass so the wiring above takes place, with the builder's arguments
         * attached.
         */
        public SettingsNotificationsFragment build() {
            SettingsNotificationsFragment_ settingsNotificationsFragment_ = new SettingsNotificationsFragment_();
            settingsNotificationsFragment_.setArguments(this.args);
            return settingsNotificationsFragment_;
        }
    }
}
