/*
 * Final subclass of the contact screen that supplies its services, arguments, view references and
 * listeners. onCreate installs its own notifier while init_ fills the service fields and reads the
 * arguments, then runs the base onCreate. onCreateView keeps the root view, and onViewCreated
 * fires the notifier so onViewChanged binds views, attaches click and text listeners and finally
 * calls start(). FragmentBuilder_ writes the arguments that injectFragmentArguments_ reads back
 * under the same keys.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.AccountManager_;
import com.melmeren.getresponse.managers.ContactsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.models.contacts.LocalContact;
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

@GA("Contact Add")
@Title(R.string.add_contact)
public final class AddContactFragment_
        extends AddContactFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Keys shared by the builder and injectFragmentArguments_; the two must use identical strings.
     */
    public static final String PREVIOUS_VIEW_RECT_ARG = "previousViewRect";
    public static final String LOCAL_CONTACT_ARG = "localContact";
    public static final String CONTACT_ARG = "contact";
    /**
     * Collects this fragment as a listener during onCreate and triggers onViewChanged once the
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier for the duration of init_ so the registration there targets it,
        // then restores the previous one so other notifiers are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so services and arguments are set before the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; onViewChanged null-checks the
        // views it attaches listeners to.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root so internalFindViewById can look up children.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References to the destroyed views are dropped, so later callbacks touching these fields
        // see null rather than stale views.
        contentView_ = null;
        emailTitleView = null;
        nameView = null;
        emailView = null;
        permissionView = null;
        addContact = null;
        noteView = null;
        addContactNoteContainer = null;
        contactDoubleOptinContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        this.settings = new Settings_(getActivity());
        this.sharedSettings = new SharedSettings_(getActivity());
        // Registration must happen before onViewCreated fires the notifier, or onViewChanged would
        // not run.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here, before start() later branches on `contact` and `localContact`.
        injectFragmentArguments_();
        this.app = GrApp_.getInstance();
        this.permissionManager = PermissionManager_.getInstance_(getActivity());
        this.data = DataContainer_.getInstance_(getActivity());
        this.downloadManager = DownloadManager_.getInstance_(getActivity());
        this.connection = Connection_.getInstance_(getActivity());
        this.numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        this.imageManager = ImageManager_.getInstance_(getActivity());
        this.dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        this.toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        this.analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        this.intentUtils = IntentUtils_.getInstance_(getActivity(), this);
        this.accountManager = AccountManager_.getInstance_(getActivity());
        this.contactsManager = ContactsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds views and ends by calling start().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id; an id missing from the layout leaves its field null.
        emailTitleView = hasViews.internalFindViewById(R.id.add_contact_email_title);
        nameView = hasViews.internalFindViewById(R.id.add_contact_name);
        emailView = hasViews.internalFindViewById(R.id.add_contact_email);
        permissionView = hasViews.internalFindViewById(R.id.add_contact_permission);
        addContact = hasViews.internalFindViewById(R.id.add_contact_button);
        noteView = hasViews.internalFindViewById(R.id.add_contact_note);
        addContactNoteContainer = hasViews.internalFindViewById(R.id.add_contact_note_container);
        contactDoubleOptinContainer = hasViews.internalFindViewById(R.id.contactDoubleOptinContainer);
        {
            // The click listener is attached only when the view exists in the layout.
            View view = hasViews.internalFindViewById(R.id.turnOnSingleOptinView);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        turnOnSingleOptinViewClick();
                    }
                });
            }
        }
        if (addContact != null) {
            addContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addButtonClick();
                }
            });
        }
        {
            // Both email and name watchers call checkEnable through the base methods on every
            // keystroke; their before and after hooks do nothing.
            TextView view = (TextView) hasViews.internalFindViewById(R.id.add_contact_email);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        emailTextChange();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });
            }
        }
        {
            TextView view = (TextView) hasViews.internalFindViewById(R.id.add_contact_name);
            if (view != null) {
                view.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        nameTextChange();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                });
            }
        }
        invokeOnTransitionEnd();
        // start() comes last because it reads and writes the views and relies on the listeners
        // bound above.
        start();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Each key is applied only if present, so a missing key leaves its field null; a
            // missing `contact` means add mode.
            if (args.containsKey(PREVIOUS_VIEW_RECT_ARG)) {
                previousViewRect = args.getParcelable(PREVIOUS_VIEW_RECT_ARG);
            }
            if (args.containsKey(LOCAL_CONTACT_ARG)) {
                localContact = (LocalContact) args.getSerializable(LOCAL_CONTACT_ARG);
            }
            if (args.containsKey(CONTACT_ARG)) {
                contact = (Contact) args.getSerializable(CONTACT_ARG);
            }
        }
    }

    /**
     * Per-fragment map of objects keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Builds the fragment with the arguments collected in `args`. For example,
     * builder().contact(c).build() opens edit mode, while omitting contact opens add mode.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, AddContactFragment> {

        @Override
        public AddContactFragment build() {
            AddContactFragment_ fragment_ = new AddContactFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousViewRect(Rect previousViewRect) {
            args.putParcelable(PREVIOUS_VIEW_RECT_ARG, previousViewRect);
            return this;
        }

        public FragmentBuilder_ localContact(LocalContact localContact) {
            args.putSerializable(LOCAL_CONTACT_ARG, localContact);
            return this;
        }

        public FragmentBuilder_ contact(Contact contact) {
            args.putSerializable(CONTACT_ARG, contact);
            return this;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The import menu item starts importClick; other items go to the base class.
        if (item.getItemId() == R.id.contacts_action_import) {
            importClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1 equals PICK_CONTACTS; any other request code only reaches the base class.
            case 1:
                onContactsResult(resultCode, data);
                break;
        }
    }
}
