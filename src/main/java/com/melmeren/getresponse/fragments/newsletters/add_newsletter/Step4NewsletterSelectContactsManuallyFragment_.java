package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Message Manual Recipients Selection")
@Subtitle(R.string.modify_selection)
@Title(R.string.new_message)
public final class Step4NewsletterSelectContactsManuallyFragment_ extends Step4NewsletterSelectContactsManuallyFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String CAMPAIGNS_ARG = "campaigns";
    public static final String CORRECTION_ARG = "correction";
    public static final String GA_DIMENSION_ARG = "gaDimension";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that the registration at the end of init_ attaches to
        // onViewChangedNotifier_. It is restored after super.onCreate so registrations made
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and beans are injected before super.onCreate, so campaigns, correction and
        // gaDimension are in place when the base class runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (contentView_ == null) {
            return null;
        }
        // This returns null before onCreateView and after onDestroyView, since contentView_ is
        // unset then.
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is dropped here. contactsListFragment is kept, and start() finds it
        // again by id when a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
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
        sendNewsletterBean = SendNewsletterBean_.getInstance_(getActivity());
        newslettersManager = NewslettersManager_.getInstance_(getActivity());
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
        // This must come while onViewChangedNotifier_ is still the current notifier, which means
        // before onCreate restores the previous one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This is required for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification fires after the base onViewCreated, so start() runs once per created
        // view, after base setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClazz) {
        return (T) beans_.get(beanClazz);
    }

    @Override
    public <T> void putBean(Class<T> beanClazz, T bean) {
        beans_.put(beanClazz, bean);
    }

    /**
     * A missing key leaves the field at its default. campaigns stays null and is passed on as null
     * to the child list. A stored null correction replaces the default false.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CAMPAIGNS_ARG)) {
                campaigns = ((ArrayList<Campaign> ) args.getSerializable(CAMPAIGNS_ARG));
            }
            if (args.containsKey(GA_DIMENSION_ARG)) {
                gaDimension = ((HashMap<Integer, String> ) args.getSerializable(GA_DIMENSION_ARG));
            }
            if (args.containsKey(CORRECTION_ARG)) {
                correction = ((Boolean) args.getSerializable(CORRECTION_ARG));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Items are inflated before super is called, so the base class can find them in the menu.
        menuInflater.inflate(R.menu.add_newsletter, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No views are bound here. The notification only triggers invokeOnTransitionEnd and
        // start(), in that order.
        invokeOnTransitionEnd();
        start();
    }

    /**
     * build() returns the subclass, so init_ and argument injection take place. Each setter writes
     * under the key that injectFragmentArguments_ reads back.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, Step4NewsletterSelectContactsManuallyFragment> {

        @Override
        public Step4NewsletterSelectContactsManuallyFragment build() {
            Step4NewsletterSelectContactsManuallyFragment_ fragment_ = new Step4NewsletterSelectContactsManuallyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ campaigns(ArrayList<Campaign> campaigns) {
            args.putSerializable(Step4NewsletterSelectContactsManuallyFragment_.CAMPAIGNS_ARG, campaigns);
            return this;
        }

        public FragmentBuilder_ gaDimension(HashMap<Integer, String> gaDimension) {
            args.putSerializable(Step4NewsletterSelectContactsManuallyFragment_.GA_DIMENSION_ARG, gaDimension);
            return this;
        }

        public FragmentBuilder_ correction(Boolean correction) {
            args.putSerializable(Step4NewsletterSelectContactsManuallyFragment_.CORRECTION_ARG, correction);
            return this;
        }

    }

}
