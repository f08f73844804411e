/*
 * Subclass of AddContactCustomFieldsFragment that fills the parent's fields with services, the
 * "phone" argument, views and saved state. In onCreate, init_ sets the services and the argument
 * and restores saved fields before the parent's onCreate runs. This fragment's notifier is current
 * during that call, so the listener registration in init_ attaches to it. After the view exists,
 * onViewCreated fires that notifier, which calls onViewChanged to find the views, attach the click
 * handler and call init. Instances come from builder(), which puts the phone into the argument
 * bundle.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.custom_fields.ContactCustomField;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddContactCustomFieldsFragment_
  extends AddContactCustomFieldsFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String PHONE_ARG = "phone";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so registerOnViewChangedListener in init_
        // attaches here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so injected and restored fields are already set when
        // the parent's onCreate runs.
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
        // Gives null before onCreateView and after onDestroyView, because contentView_ is null
        // then.
        return(contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; the layout resource is inflated only as a
        // fallback, with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_contact_custom_fields_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references stops the destroyed view hierarchy from being held and makes
        // lookups return null until a new view is created.
        contentView_ = null;
        customContainerView = null;
        newCustomFieldView = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Runs last; on a fresh start the bundle is null and nothing is restored.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and binds the view fields again on every view
        // creation.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AddContactCustomFieldsFragment_.FragmentBuilder_ builder() {
        return new AddContactCustomFieldsFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; a class that was never put gives null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup gives null if the current layout lacks that id.
        customContainerView = ((ViewGroup) hasViews.internalFindViewById(R.id.add_contact_custom_container));
        newCustomFieldView = hasViews.internalFindViewById(R.id.add_contact_new_custom_field);
        {
            View view = newCustomFieldView;
            // The click listener is attached only when the button view was found; the inner check
            // repeats the outer one.
            if (view!= null) {
                if (newCustomFieldView!= null) {
                    newCustomFieldView.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            AddContactCustomFieldsFragment_.this.newCustomFieldClick();
                        }

                    }
                    );
                }
            }
        }
        // invokeOnTransitionEnd and init run after both views are bound, and again each time a new
        // view is created.
        invokeOnTransitionEnd();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or a missing key leave phone unchanged.
        if (args!= null) {
            if (args.containsKey(PHONE_ARG)) {
                phone = args.getString(PHONE_ARG);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is stored with putSerializable, so it must be serializable;
        // restoreSavedInstanceState_ reads the same keys back.
        outState.putSerializable("customFields", customFields);
        outState.putSerializable("valuePickerCustomFields", valuePickerCustomFields);
        outState.putSerializable("pickedCustomField", pickedCustomField);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return ;
        }
        // Raw casts of the stored values; a key holding null restores null.
        customFields = ((ArrayList) savedInstanceState.getSerializable("customFields"));
        valuePickerCustomFields = ((ArrayList) savedInstanceState.getSerializable("valuePickerCustomFields"));
        pickedCustomField = ((ContactCustomField) savedInstanceState.getSerializable("pickedCustomField"));
    }

    public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, AddContactCustomFieldsFragment>
    {


        @Override
        public AddContactCustomFieldsFragment build() {
            AddContactCustomFieldsFragment_ fragment_ = new AddContactCustomFieldsFragment_();
            // The builder's bundle becomes the fragment's arguments, which
            // injectFragmentArguments_ reads during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public AddContactCustomFieldsFragment_.FragmentBuilder_ phone(String phone) {
            // Stored under PHONE_ARG so injectFragmentArguments_ finds it; returns the builder for
            // chaining.
            args.putString(PHONE_ARG, phone);
            return this;
        }

    }

}
