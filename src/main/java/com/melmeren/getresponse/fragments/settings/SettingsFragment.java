/*
 * Settings screen that shows the app version, a remember-me switch, and rows that lead to the
 * legal pages, attributions, support email, logout, user switching and notification settings. Its
 * subclass binds the views and services and then calls start, which fills in the current state.
 * Each click handler hands work to the main activity, either opening another fragment on the back
 * stack path or calling logOut or switchUserSettings.
 */
package com.melmeren.getresponse.fragments.settings;

import android.app.ActivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.web.WebViewFragment_;
import com.melmeren.getresponse.managers.FirebaseManager;
import com.melmeren.getresponse.managers.LoginManager;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.android.AppUtils;
import com.melmeren.getresponse.utils.android.IntentUtils;

import java.util.List;

@GA("Settings")
@Title(R.string.settings)
@Subtitle(R.string.empty)
public class SettingsFragment extends BaseAAFragment {

    protected TextView versionView;

    protected SwitchCompat rememberMeView;

    protected SwitchCompat pushNotificationsView;

    protected ViewGroup notificationContainerView;

    protected ViewGroup notificationDetailsContainerView;

    protected View switchUser;

    protected View switchUserDivider;

    protected CheckBox notificationNewslettersView;

    protected CheckBox notificationInfoView;

    protected FirebaseManager firebaseManager;

    protected List<View> viewHiddenOn360;

    protected IntentUtils intentUtils;

    protected LoginManager loginManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Builds the view through the base class's wrapView around fragment_settings rather than
        // inflating it directly.
        return wrapView(inflater, container, R.layout.fragment_settings);
    }

    /**
     * Runs after the view fields are bound, because it uses versionView, rememberMeView,
     * switchUser and switchUserDivider without null checks.
     */
    protected void start(){
        versionView.setText(AppUtils.appShortVersionName(getActivity()));
        // The stored value is applied before the listener is attached, so setting the initial
        // state writes nothing back.
        rememberMeView.setChecked(settings.rememberMe().get());

        // Each toggle writes the new state straight to the rememberMe preference.
        rememberMeView.setOnCheckedChangeListener((buttonView, isChecked) -> settings.rememberMe().put(isChecked));
        // Disabled while ActivityManager reports the UI is driven by the monkey test tool, so
        // random input cannot change the stored choice.
        rememberMeView.setEnabled(!ActivityManager.isUserAMonkey());
        // The switch-user row and its divider share one visibility. GONE removes both from the
        // layout when multi-user is not supported.
        final int multiUserVisibility = loginManager.isMultiUserSupported() ? View.VISIBLE : View.GONE;
        switchUser.setVisibility(multiUserVisibility);
        switchUserDivider.setVisibility(multiUserVisibility);
    }

    protected void privacyPolicyClick(){
        // Opens a web view on the privacy-policy URL taken from the account's legal data.
        getMainActivity().openFragment(
                WebViewFragment_.builder().url(data.getAccountLegal().get().getPrivacyPolicy()).title(getString(R.string.privacy_policy)).build()
                ,true);
    }

    protected void userAgreementClick(){
        // Same route as the privacy policy, using the terms-of-service URL.
        getMainActivity().openFragment(WebViewFragment_
                .builder().url(data.getAccountLegal().get().getTos()).title(getString(R.string.user_agreement)).build(),true);
    }

    protected void attributionsClick(){
        getMainActivity().openFragment(AttributionsFragment_
                .builder().build(),true);
    }

    protected void sendEmailClick(){
        // The analytics event is sent before the email is composed, so it is recorded even when no
        // email client exists.
        analyticsUtils.sendEvent(getScreenName(), GACategory.SEARCH_ACTION, GAAction.BUTTON_PRESS, "supportEmail");
        // The body starts with two blank lines above the diagnostics. For example, "\n\nuser:
        // <login>\nGetResponse: <version>\n" is followed by the text from phoneInfo.
        String content = "\n\n"+"user: "+settings.login().get()+"\n";
        content += "GetResponse: "+AppUtils.appShortVersionName(getActivity())+"\n";
        content += AppUtils.phoneInfo();
        // A false return means no email client could take the intent, and an error toast is shown
        // instead.
        if(!intentUtils.email(getString(R.string.gr_email),content)){
            toastUtils.showError(R.string.there_are_no_email_clients);
        }
    }

    protected void logoutClick(){
        getMainActivity().logOut();
    }

    protected void switchUser(){
        getMainActivity().switchUserSettings();
    }

    protected void openNotifications(){
        getMainActivity().openFragment(SettingsNotificationsFragment_.builder().build(),true);
    }

}
