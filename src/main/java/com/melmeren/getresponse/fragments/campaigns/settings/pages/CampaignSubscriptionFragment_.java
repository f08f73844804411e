/*
 * Concrete subclass of CampaignSubscriptionFragment that supplies its services and
 * FromFieldManager, inflates its layout, binds its switches and recipient view, and saves and
 * restores the recipients list. builder() creates this subclass with the builder's arguments.
 * onCreate installs a private view-changed notifier around init_, which registers this fragment,
 * fills the dependencies and restores saved state. onViewCreated fires the notifier; onViewChanged
 * then resolves the views from the root view, wires the recipient click and calls init.
 * onDestroyView clears the root and the bound fields, while recipients persists through
 * onSaveInstanceState.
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
import com.melmeren.getresponse.managers.FromFieldManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CampaignSubscriptionFragment_
    extends CampaignSubscriptionFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; view lookups resolve against it, and it is null when no view
     * exists.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ targets the currently installed notifier, so this fragment's
        // own notifier is swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            // Returns null for lookups made before the view is created or after it is destroyed.
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the subscription layout without attaching it, leaving attachment to the
            // fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_campaign_subscription, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment, which may outlive its view, keeps none of them;
        // recipients is kept.
        contentView_ = null;
        subscriptionRecipientsView = null;
        sendSubscriptionsNotificationView = null;
        emailRequireExtraConfirmationView = null;
        webRequireExtraConfirmationView = null;
        apiRequireExtraConfirmationView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Fills services inherited from BaseAAFragment before super.onCreate runs.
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
        // Provides the manager used to turn stored from-field ids into full entries for display.
        fromFieldManager = FromFieldManager_.getInstance_(getActivity());
        // Runs after the dependencies are set and before any view exists, so restored recipients
        // are in place for the first click.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies only this fragment, whose onViewChanged binds the views and starts the
        // subscription.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CampaignSubscriptionFragment_.FragmentBuilder_ builder() {
        return new CampaignSubscriptionFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends Object> T getBean(Class<T> clazz) {
        // Unchecked cast; a class that was never registered gives null.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; only the recipients view is
        // checked before a listener is attached.
        subscriptionRecipientsView = hasViews.internalFindViewById(R.id.camp_subscription_recipients);
        sendSubscriptionsNotificationView = hasViews.internalFindViewById(R.id.camp_send_subscriptions_notification);
        emailRequireExtraConfirmationView = hasViews.internalFindViewById(R.id.camp_email_require_extra_confirmation);
        webRequireExtraConfirmationView = hasViews.internalFindViewById(R.id.camp_web_require_extra_confirmation);
        apiRequireExtraConfirmationView = hasViews.internalFindViewById(R.id.camp_api_require_extra_confirmation);
        if (subscriptionRecipientsView != null) {
            // Clicks on the recipients text open the multi-choice dialog through
            // recipientsSpinnerClick.
            subscriptionRecipientsView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    recipientsSpinnerClick();
                }

            }
            );
        }
        invokeOnTransitionEnd();
        // Called only after every field above is assigned, since the subscription callback writes
        // into these views.
        init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list under the key "recipients", which restoreSavedInstanceState_ reads back;
        // each FromField is serialized along with the list.
        outState.putSerializable("recipients", recipients);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no bundle, so recipients stays null until a campaign arrives.
        if (savedInstanceState == null) {
            return ;
        }
        // The cast is raw and unchecked; a bundle without the key yields null.
        recipients = ((ArrayList) savedInstanceState.getSerializable("recipients"));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CampaignSubscriptionFragment>
    {


        @Override
        public CampaignSubscriptionFragment build() {
            CampaignSubscriptionFragment_ fragment_ = new CampaignSubscriptionFragment_();
            // Passes the builder's arguments on to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
