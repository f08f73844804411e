/*
 * Subclass of ContactDetailsPageFragment that injects its dependencies and its contact, keeps that
 * contact across saved state, and starts the fragment once its view exists. onCreate runs init_
 * while this instance's notifier is installed. init_ first takes the contact from the arguments
 * and then, when a saved state exists, overwrites it with the contact from that bundle.
 * onViewCreated fires the notifier, and onViewChanged calls invokeOnTransitionEnd and then start
 * without looking up any views. The contact is stored as a Serializable under one key in the
 * arguments, the saved state and FragmentBuilder_.
 */
package com.melmeren.getresponse.fragments.contacts.details.pages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ContactTagManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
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

public final class ContactDetailsPageFragment_ extends ContactDetailsPageFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key for the contact; the same literal is used in the arguments, the saved state and the
     * builder.
     */
    public static final String CONTACT_ARG = "contact";

    /**
     * Root view from onCreateView; it is null before that and after onDestroyView, and then
     * internalFindViewById returns null for every id.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one for the registration at the end of init_;
        // the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass is kept; the fragment's own layout is inflated only
        // when super returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contact_details_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is cleared here, since onViewChanged assigns no view fields.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        // Arguments are read before restoreSavedInstanceState_, so on re-creation the saved
        // contact replaces the one from the arguments.
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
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
        intentUtils = IntentUtils_.getInstance_(getActivity(), this);
        contactTagManager = ContactTagManager_.getInstance_(getActivity());
        // With a null bundle the contact from the arguments stays. Otherwise the saved value is
        // assigned as it is, and getSerializable gives null when the key is absent.
        restoreSavedInstanceState_(savedInstanceState);
        // Registration happens after all injection and while the notifier installed in onCreate is
        // still current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on the listeners registered on this notifier only after
        // super.onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContactDetailsPageFragment_.FragmentBuilder_ builder() {
        return new ContactDetailsPageFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Transition handling runs before start, in the same order as on the activity history
        // page.
        invokeOnTransitionEnd();
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // The contact is read back from the arguments; with no bundle or no key it keeps its
            // current value.
            if (args_.containsKey("contact")) {
                contact = ((Contact) args_.getSerializable("contact"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current contact, even when it is null, so restoreSavedInstanceState_ sets the
        // same value on re-creation.
        outState.putSerializable("contact", contact);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        contact = ((Contact) savedInstanceState.getSerializable("contact"));
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<ContactDetailsPageFragment_.FragmentBuilder_, ContactDetailsPageFragment> {
        @Override
        public ContactDetailsPageFragment build() {
            // Always creates the subclass so the injection and restoration above apply; the
            // collected args bundle becomes its arguments.
            ContactDetailsPageFragment_ fragment_ = new ContactDetailsPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ContactDetailsPageFragment_.FragmentBuilder_ contact(Contact contact) {
            // Stores the contact under the key injectFragmentArguments_ reads and returns this for
            // chaining.
            args.putSerializable("contact", contact);
            return this;
        }
    }
}
