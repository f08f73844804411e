/*
 * Wires AddContactCampaignFragment into the fragment lifecycle: it reads the contact argument,
 * fills the inherited service fields, inflates the layout, binds the views and then calls init().
 * It also saves and restores currentCampPosition through the instance-state bundle and offers a
 * builder that packs the contact into the arguments. The order is fixed: onCreate injects fields
 * and arguments, onCreateView inflates, and onViewCreated triggers onViewChanged. onViewChanged
 * binds the views and only then runs init(), so init() already sees both the contact and the
 * views.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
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
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddContactCampaignFragment_
    extends AddContactCampaignFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Same key as the literal used in injectFragmentArguments_ and the builder.
     */
    public final static String CONTACT_ARG = "contact";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this fragment's own during init_, so
        // registerOnViewChangedListener attaches this fragment to onViewChangedNotifier_. The
        // previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so arguments, services and restored state exist before the
        // base class's onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ is null
        // then.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the campaign layout only when the superclass supplied no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_contact_campaign_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view hierarchy; they are bound again in onViewChanged
        // when a new view is created.
        contentView_ = null;
        containerView = null;
        campTitleView = null;
        campSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Registers with whichever notifier onCreate installed, which is this fragment's own.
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
        // Runs last, so a saved currentCampPosition is in place before the views are bound.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the views and calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddContactCampaignFragment_.FragmentBuilder_ builder() {
        return new AddContactCampaignFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        containerView = hasViews.internalFindViewById(R.id.add_contact_camp_name_container);
        campTitleView = ((TextView) hasViews.internalFindViewById(R.id.add_contact_camp_name_title));
        campSpinner = ((Spinner) hasViews.internalFindViewById(R.id.add_contact_camp_name));
        // The transition hook runs before init(), which uses the freshly bound views.
        invokeOnTransitionEnd();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("contact")) {
                // A missing argument bundle or key leaves contact null, which keeps the campaign
                // picker visible.
                contact = ((Contact) args_.getSerializable("contact"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Stores null when the user has made no choice; restoring then leaves the field null.
        state.putSerializable("currentCampPosition", currentCampPosition);
    }

    private void restoreSavedInstanceState_(Bundle state) {
        // A null bundle means first creation, so there is nothing to restore.
        if (state == null) {
            return ;
        }
        currentCampPosition = ((Integer) state.getSerializable("currentCampPosition"));
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AddContactCampaignFragment_.FragmentBuilder_, AddContactCampaignFragment> {


        @Override
        public AddContactCampaignFragment build() {
            AddContactCampaignFragment_ fragment_ = new AddContactCampaignFragment_();
            // The fragment gets only the arguments collected by this builder, such as the contact.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddContactCampaignFragment_.FragmentBuilder_ contact(Contact contact) {
            args.putSerializable("contact", contact);
            return this;
        }

    }

}
