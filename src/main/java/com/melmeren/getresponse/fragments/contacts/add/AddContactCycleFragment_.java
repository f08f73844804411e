/*
 * Subclass of AddContactCycleFragment that fills the parent's fields with services, the serialized
 * "contact" argument and the spinner view. It also saves and restores currentCycleMessage. In
 * onCreate, init_ sets these fields and restores state before the parent's onCreate runs, while
 * this fragment's notifier is current. After the view exists, onViewCreated fires the notifier,
 * and onViewChanged binds cycleSpinner before calling start, which uses it.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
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

public final class AddContactCycleFragment_
  extends AddContactCycleFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String CONTACT_ARG = "contact";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the registration in init_ attaches here; the
        // previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so contact and currentCycleMessage are set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Gives null while no view exists.
        return(contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout resource is inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_contact_cycle_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view be freed and makes lookups return null until a new view
        // exists.
        contentView_ = null;
        cycleSpinner = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the services are set and before saved state is restored.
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
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds cycleSpinner after the parent's onViewCreated, on every view creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddContactCycleFragment_.FragmentBuilder_ builder() {
        return new AddContactCycleFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a class never put gives null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before start, because start sets the adapter and listener on this spinner.
        cycleSpinner = ((Spinner) hasViews.internalFindViewById(R.id.add_contact_cycle));
        invokeOnTransitionEnd();
        // Runs on each new view, so the adapter and the list request are set up again.
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A missing bundle or key leaves contact null, and start then makes no request.
            if (args.containsKey(CONTACT_ARG)) {
                contact = ((Contact) args.getSerializable(CONTACT_ARG));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the user's pick so fillCycleAdapter can select it again after the fragment is
        // recreated.
        outState.putSerializable("currentCycleMessage", currentCycleMessage);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // A null bundle means a fresh start and nothing is restored.
        currentCycleMessage = ((Autoresponder) savedInstanceState.getSerializable("currentCycleMessage"));
    }

    public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, AddContactCycleFragment>
    {


        @Override
        public AddContactCycleFragment build() {
            AddContactCycleFragment_ fragment_ = new AddContactCycleFragment_();
            // injectFragmentArguments_ reads these arguments during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddContactCycleFragment_.FragmentBuilder_ contact(Contact contact) {
            // Stored as a serializable under CONTACT_ARG; returns the builder for chaining.
            args.putSerializable(CONTACT_ARG, contact);
            return this;
        }

    }

}
