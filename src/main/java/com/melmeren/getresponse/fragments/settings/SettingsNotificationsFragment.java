/*
 * Lets the user manage push notifications: a master switch registers or deletes the device's push
 * token on the server, and two checkboxes add or remove individual push permission types. It
 * shares the stored push token and the gcmEnabled flag with the settings store and keeps the UI in
 * step with the server through DialogCallback handlers. Whenever a box is set from code, its
 * listener is first detached so the change does not send a request. On a failed request the button
 * is flipped back with no listener and its listener is attached again afterwards. start() must run
 * only after the views are bound.
 */
package com.melmeren.getresponse.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.push.Action;
import com.melmeren.getresponse.api.rest.models.push.Device;
import com.melmeren.getresponse.api.rest.models.push.PermissionType;
import com.melmeren.getresponse.api.rest.models.push.PushPermission;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.LoginManager;
import com.melmeren.getresponse.utils.android.IntentUtils;

@Title(R.string.notification_settings)
@Subtitle(R.string.empty)
@GA("Notifications Settings")
public class SettingsNotificationsFragment extends BaseAAFragment {

    protected SwitchCompat pushNotificationsView;
    protected ViewGroup notificationContainerView;
    protected ViewGroup notificationDetailsContainerView;
    protected CheckBox notificationNewslettersView;
    protected CheckBox notificationInfoView;

    protected IntentUtils intentUtils;

    protected LoginManager loginManager;

    /**
     * Used for the first permission fetch from start(). On success the server flags are copied
     * into the checkboxes, and only after that are their listeners attached. On error the whole
     * notification container is disabled.
     */
    DialogCallback<PushPermission> gcmPermissionsCallback = new DialogCallback.Builder<PushPermission>(this)
            .onSuccess(this::setPushPermissionState)
            .onError(this::disablePushControls)
            .build();

    /**
     * Has the same handlers, but is marked as request 2 of 2, which pairs it with
     * addDeviceTokenCallback's requests(1, 2).
     */
    DialogCallback<PushPermission> gcmPermissionsCallbackAsSecondCall = new DialogCallback.Builder<PushPermission>(this)
            .requests(2, 2)
            .onSuccess(this::setPushPermissionState)
            .onError(this::disablePushControls)
            .build();

    /**
     * There is no success handler because the checkbox already shows the new state. On error,
     * extraValue is the id set through setParam: that box is flipped back with its listener
     * removed, and then both listeners are attached again.
     */
    DialogCallback<PushPermission> setPermissionsCallback = new DialogCallback.Builder<PushPermission>(this)
            .onError((value, extraValue) -> {
                revertButton((int) extraValue);
                initListeners();
            }).build();


    /**
     * Shared by token registration and deletion, with the switch's view id as the param. On
     * success it stores the switch's current state as gcmEnabled and enables or disables the
     * details group. It then detaches the checkbox listeners and fetches permissions again, and
     * that fetch's success attaches them back.
     */
    DialogCallback<Void> addDeviceTokenCallback = new DialogCallback.Builder<Void>(this)
            .requests(1, 2)
            .onSuccessWithParam((aVoid, paramValue) -> {
                        boolean checked = ((CompoundButton) getView().findViewById((int) paramValue)).isChecked();
                        settings.gcmEnabled().put(checked);
                        disableEnableControls(checked, notificationDetailsContainerView);
                        disableListeners();
                        connection.getApi().getPushPermission(settings.pushToken().get(), generateCallback(gcmPermissionsCallbackAsSecondCall));
                    }
            )
            .onError((exception, extraValue) -> revertPushButton((int) extraValue)).build();


    CompoundButton.OnCheckedChangeListener onPushCheckedChangeListener = (buttonView, isChecked) -> {
        // The id must be set before the request so the callback knows which button to read or
        // revert. Example: turning the switch on calls registerPushToken with Device.ANDROID, and
        // turning it off calls deletePushToken.
        addDeviceTokenCallback.setParam(buttonView.getId());
        if (isChecked) {
            connection.getApi().registerPushToken(settings.pushToken().get(), Device.ANDROID, generateCallback(addDeviceTokenCallback));
        } else {
            connection.getApi().deletePushToken(settings.pushToken().get(), generateCallback(addDeviceTokenCallback));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_settings_notifications);
    }

    private void setPushPermissionState(PushPermission pushPermission) {
        notificationNewslettersView.setChecked(pushPermission.getSendMessageStats());
        notificationInfoView.setChecked(pushPermission.getMarketing());
        initListeners();
    }

    private void disablePushControls(JudoException exception) {
        disableEnableControls(false, notificationContainerView);
    }

    private void revertPushButton(int buttonId) {
        revertButton(buttonId).setOnCheckedChangeListener(onPushCheckedChangeListener);
    }

    /**
     * The listener is cleared before setChecked so the revert itself sends no request. The button
     * comes back without a listener, and the caller has to attach one.
     */
    private CompoundButton revertButton(int buttonId) {
        CompoundButton compoundButton = getView().findViewById(buttonId);
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(!compoundButton.isChecked());
        return compoundButton;
    }

    private void initListeners() {
        // Each call attaches new listener instances, one for each permission type.
        notificationNewslettersView.setOnCheckedChangeListener(new PermissionCheckedChangeListener(PermissionType.SEND_MESSAGE_STATS));
        notificationInfoView.setOnCheckedChangeListener(new PermissionCheckedChangeListener(PermissionType.MARKETING));
    }

    private void disableListeners() {
        notificationNewslettersView.setOnCheckedChangeListener(null);
        notificationInfoView.setOnCheckedChangeListener(null);
    }

    // Called once the views have been bound.
    protected void start() {
        // With an empty token the whole section is hidden. No listeners are attached and no
        // request is made.
        if (settings.pushToken().get().isEmpty()) {
            notificationContainerView.setVisibility(View.GONE);
        } else {
            pushNotificationsView.setChecked(settings.gcmEnabled().get());
            pushNotificationsView.setOnCheckedChangeListener(onPushCheckedChangeListener);
            // Until the server answers, the details group's enabled state follows the stored flag.
            disableEnableControls(settings.gcmEnabled().get(), notificationDetailsContainerView);
            connection.getApi().getPushPermission(settings.pushToken().get(), generateCallback(gcmPermissionsCallback));
        }
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        super.onConnectCallbacks(connector);
        // Passes the fetch, change and token callbacks to the connector after the base class has
        // connected its own.
        connector.connectCallback(gcmPermissionsCallback, setPermissionsCallback, addDeviceTokenCallback);
    }

    /**
     * Recurses through nested groups. Only descendants change state, not vg itself.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    private class PermissionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        PermissionType gcmPermission;

        PermissionCheckedChangeListener(PermissionType gcmPermission) {
            this.gcmPermission = gcmPermission;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // While push is off locally, checkbox changes stay on the screen only. Example: with
            // push on, ticking newsletters sends ADD with SEND_MESSAGE_STATS.
            if (settings.gcmEnabled().get()) {
                setPermissionsCallback.setParam(buttonView.getId());
                connection.getApi().changePushPermission(settings.pushToken().get(), isChecked ? Action.ADD : Action.DELETE, gcmPermission, generateCallback(setPermissionsCallback));
            }
        }
    }
}
