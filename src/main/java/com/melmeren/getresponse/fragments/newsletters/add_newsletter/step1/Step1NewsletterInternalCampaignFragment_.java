/*
 * Concrete subclass of the campaign fragment that does the wiring its annotations declare. In
 * onCreate it fills the base-class helpers and the beans, reads the message argument and restores
 * selectedCampaign. After the view is created, it binds the two views and calls initObservers.
 * View binding runs through an OnViewChangedNotifier that is installed only while onCreate runs,
 * which is how this instance gets registered as its listener. Instances carrying the message
 * argument are made through FragmentBuilder_.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Step1NewsletterInternalCampaignFragment_
    extends Step1NewsletterInternalCampaignFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bean holder storage keyed by class, filled only through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    public final static String MESSAGE_ARG = "message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so that registerOnViewChangedListener in init_ lands
        // on it. The previous notifier is put back afterwards. init_ runs before super.onCreate,
        // so every injected field is set by the time the base onCreate executes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after onDestroyView. The unchecked cast
        // means a wrong view type fails only at the caller.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's view is used when it returns one; otherwise the layout named in the
        // annotation is inflated. attachToRoot is false because the container attaches the view
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_step1_newsletter_header_campaign, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone, so old views are not held.
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        campSpinner = null;
        campTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registers on the notifier that onCreate installed just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
        // Runs last, so selectedCampaign is restored only after the argument and helpers are in
        // place. It is left null on a fresh start.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the base class has handled the new view, which leads to view
        // binding and initObservers.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static Step1NewsletterInternalCampaignFragment_.FragmentBuilder_ builder() {
        return new Step1NewsletterInternalCampaignFragment_.FragmentBuilder_();
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Returns null for a class never passed to putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views must be bound before initObservers runs, because the observer callback uses
        // campSpinner and campTextView.
        campSpinner = ((Spinner) hasViews.internalFindViewById(R.id.compose_email_camp_name));
        campTextView = hasViews.internalFindViewById(R.id.compose_email_camp_name_title);
        invokeOnTransitionEnd();
        initObservers();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(MESSAGE_ARG)) {
                message = ((Newsletter) args.getSerializable(MESSAGE_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in restoreSavedInstanceState_. Campaign must be
        // Serializable for putSerializable to accept it.
        outState.putSerializable("selectedCampaign", selectedCampaign);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // savedInstanceState is null on first creation, so there is nothing to restore.
        if (savedInstanceState == null) {
            return ;
        }
        selectedCampaign = ((Campaign) savedInstanceState.getSerializable("selectedCampaign"));
    }

    /**
     * Builds the concrete subclass, so the injection and state handling above apply to every
     * instance it returns. The builder's args bundle becomes the fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<Step1NewsletterInternalCampaignFragment_.FragmentBuilder_, Step1NewsletterInternalCampaignFragment>
    {


        @Override
        public Step1NewsletterInternalCampaignFragment build() {
            Step1NewsletterInternalCampaignFragment_ fragment_ = new Step1NewsletterInternalCampaignFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public Step1NewsletterInternalCampaignFragment_.FragmentBuilder_ message(Newsletter message) {
            // Stored under MESSAGE_ARG, the same key injectFragmentArguments_ reads back.
            args.putSerializable(Step1NewsletterInternalCampaignFragment_.MESSAGE_ARG, message);
            return this;
        }

    }

}
