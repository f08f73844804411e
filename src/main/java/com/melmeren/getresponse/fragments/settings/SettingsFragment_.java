/*
 * Concrete SettingsFragment that injects its services, binds its views and wires click handlers
 * before start runs. onCreate swaps in this instance's notifier while init_ registers the fragment
 * on it. onViewCreated fires the notifier, which calls onViewChanged. That method looks up every
 * field view, attaches click listeners and collects some views into viewHiddenOn360. It then calls
 * invokeOnTransitionEnd and start. onDestroyView releases the bound view fields, and builder()
 * produces instances of this subclass typed as SettingsFragment.
 */
package com.melmeren.getresponse.fragments.settings;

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
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.FirebaseManager_;
import com.melmeren.getresponse.managers.LoginManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.IntentUtils_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Settings")
@Subtitle(R.string.empty)
@Title(R.string.settings)
public final class SettingsFragment_
    extends SettingsFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its listener after init_ and is fired once per onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Per-instance class-keyed store behind getBean and putBean; putting the same key again
     * replaces the value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only init_'s registration
        // targets this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so binding at those times
        // yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from SettingsFragment.onCreateView through wrapView. Unlike some
        // subclasses, this one has no inflation fallback of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first, then each bound view field is set back to null so none outlives the
        // hierarchy.
        super.onDestroyView();
        contentView_ = null;
        versionView = null;
        rememberMeView = null;
        pushNotificationsView = null;
        notificationContainerView = null;
        notificationDetailsContainerView = null;
        switchUser = null;
        switchUserDivider = null;
        notificationNewslettersView = null;
        notificationInfoView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the base fragment's fields first, then the three services that SettingsFragment
        // declares itself.
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = com.melmeren.getresponse.GrApp_.getInstance();
        permissionManager = com.melmeren.getresponse.managers.PermissionManager_.getInstance_(getActivity());
        data = com.melmeren.getresponse.data.DataContainer_.getInstance_(getActivity());
        downloadManager = com.melmeren.getresponse.managers.DownloadManager_.getInstance_(getActivity());
        connection = com.melmeren.getresponse.connection.Connection_.getInstance_(getActivity());
        numberFormat = com.melmeren.getresponse.views.NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = com.melmeren.getresponse.managers.ImageManager_.getInstance_(getActivity());
        dateTimeUtils = com.melmeren.getresponse.utils.data.DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = com.melmeren.getresponse.utils.android.ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = com.melmeren.getresponse.utils.ga.AnalyticsUtils_.getInstance_(getActivity());
        // intentUtils takes this fragment as a second argument, as numberFormat, dateTimeUtils and
        // toastUtils do.
        intentUtils = IntentUtils_.getInstance_(getActivity(), this);
        loginManager = LoginManager_.getInstance_(getActivity());
        firebaseManager = FirebaseManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, when contentView_ is already set, so every lookup in
        // onViewChanged can resolve.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SettingsFragment_.FragmentBuilder_ builder() {
        return new SettingsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a key with no stored value returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by id and cast to its declared type. An id missing from the layout
        // leaves that field null.
        versionView = ((TextView) hasViews.internalFindViewById(R.id.settings_version));
        rememberMeView = ((SwitchCompat) hasViews.internalFindViewById(R.id.settings_remember_me));
        pushNotificationsView = ((SwitchCompat) hasViews.internalFindViewById(R.id.settings_push_notifications));
        notificationContainerView = ((ViewGroup) hasViews.internalFindViewById(R.id.settings_notification_container));
        notificationDetailsContainerView = ((ViewGroup) hasViews.internalFindViewById(R.id.settings_push_details));
        // switchUser and switchUserDivider stay plain View because start only changes their
        // visibility.
        switchUser = hasViews.internalFindViewById(R.id.settings_switch_user);
        switchUserDivider = hasViews.internalFindViewById(R.id.settings_switch_user_divider);
        notificationNewslettersView = ((CheckBox) hasViews.internalFindViewById(R.id.settings_push_newsletters_statistics));
        notificationInfoView = ((CheckBox) hasViews.internalFindViewById(R.id.settings_push_info));
        {
            // Collects up to five views: privacy policy, user agreement, support container, send
            // email and divider_hidden_on_360, in that order. Each is added only if found, so the
            // list can be shorter.
            List<View> viewList = new ArrayList<View>();
            // Every lookup below is null-checked. A missing view gets no listener and, where it
            // would be listed, is left out of the list.
            View view = hasViews.internalFindViewById(R.id.settings_privacy_policy);
            if (view!= null) {
                viewList.add(view);
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        privacyPolicyClick();
                    }

                }
                );
            }
            view = hasViews.internalFindViewById(R.id.settings_user_agreement);
            if (view!= null) {
                viewList.add(view);
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        userAgreementClick();
                    }

                }
                );
            }
            // The support container is only listed and gets no click listener.
            view = hasViews.internalFindViewById(R.id.settings_support_container);
            if (view!= null) {
                viewList.add(view);
            }
            view = hasViews.internalFindViewById(R.id.settings_send_email);
            if (view!= null) {
                viewList.add(view);
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        sendEmailClick();
                    }

                }
                );
            }
            view = hasViews.internalFindViewById(R.id.divider_hidden_on_360);
            if (view!= null) {
                viewList.add(view);
            }
            // From here on, views get listeners but are not added to viewList.
            view = hasViews.internalFindViewById(R.id.settings_attributions);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        attributionsClick();
                    }

                }
                );
            }
            view = hasViews.internalFindViewById(R.id.settings_logout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        logoutClick();
                    }

                }
                );
            }
            // Same id as the switchUser field bound above, so that view also gets a listener
            // calling the switchUser() method.
            view = hasViews.internalFindViewById(R.id.settings_switch_user);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        switchUser();
                    }

                }
                );
            }
            view = hasViews.internalFindViewById(R.id.settings_notifications);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openNotifications();
                    }

                }
                );
            }
            // Assigned once, after every lookup, to a list created fresh for this call.
            viewHiddenOn360 = viewList;
        }
        // Runs after all binding and listener setup, so start sees fully bound fields.
        invokeOnTransitionEnd();
        start();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SettingsFragment>
    {


        @Override
        public SettingsFragment build() {
            // Builds the subclass so that injection and binding take place, and passes on the
            // arguments collected by the builder.
            SettingsFragment_ fragment_ = new SettingsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
