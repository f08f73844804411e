/*
 * Screen that either adds a new contact or edits an existing one, chosen by whether `contact` is
 * set. Once views are bound, start() adds the custom-field, campaign and cycle child fragments. In
 * edit mode it then hides the email and permission fields and downloads the contact's details; in
 * add mode it pre-fills the form from `localContact`. The submit button routes to addContact or
 * editContact. Both fill a Contact through initContact from the form and the child fragments
 * before calling the REST API. Changing campaign fetches that campaign's details, which decide
 * whether the double opt-in banner shows; the banner can switch the campaign to single opt-in.
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.builders.operators.BinaryOperator;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.HttpErrorBody;
import com.melmeren.getresponse.api.rest.models.Optin;
import com.melmeren.getresponse.api.rest.models.contacts.Origin;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.connection.errors.MainRestErrorLogger;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment;
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment_;
import com.melmeren.getresponse.managers.AccountManager;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.models.contacts.LocalContact;
import com.melmeren.getresponse.models.ga.GAAction;
import com.melmeren.getresponse.models.ga.GACategory;
import com.melmeren.getresponse.utils.android.IntentUtils;
import com.melmeren.getresponse.utils.ui.AfterFabRevealAnimation;
import com.melmeren.getresponse.utils.ui.MaterialDialogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

@GA("Contact Add")
@Title(R.string.add_contact)
public class AddContactFragment extends BaseAAFragment {

    /**
     * Request code for the device contact picker started in importClick; onActivityResult in the
     * subclass matches the same value (1) to route results to onContactsResult.
     */
    private static final int PICK_CONTACTS = 1;
    /**
     * Bounds of the view this screen was opened from, used as the origin of the reveal animation
     * on first creation.
     */
    protected Rect previousViewRect;
    /**
     * Contact picked from the device, used only to pre-fill name, email and phone in add mode;
     * null when none was passed.
     */
    protected LocalContact localContact;
    /**
     * Contact being edited; when non-null the menu, action bar, button label, submit path and
     * opt-in banner all switch to edit behaviour.
     */
    protected Contact contact;
    protected ContactsManager contactsManager;
    protected IntentUtils intentUtils;
    protected AccountManager accountManager;
    /**
     * The three child fragments are assigned in addFragments and read by initContact, so they must
     * exist before any submit.
     */
    protected AddContactCustomFieldsFragment customFieldsFragment;
    protected AddContactCampaignFragment campaignFragment;
    protected AddContactCycleFragment cycleFragment;
    protected TextView emailTitleView;

    protected TextView nameView;

    protected TextView emailView;

    protected CheckBox permissionView;

    protected TextView addContact;

    protected EditText noteView;

    protected View addContactNoteContainer;

    protected View contactDoubleOptinContainer;

    /**
     * On success the queued contact is reported, an analytics event is sent and the screen closes.
     * On error the HTTP body is parsed, and only for error code 1027 is checkEnable re-run to
     * refresh the button state.
     */
    private Callback<Void> addContactCallback = new DialogCallback.Builder<Void>(this)
            .onSuccess(response -> {
                toastUtils.showSuccess(R.string.contact_queued);
                analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.DATA_CHANGE, "contactAdded");
                back();
            })
            .onError((BinaryOperator<JudoException>) e -> {
                HttpErrorBody httpErrorBody = MainRestErrorLogger.parseErrorBody(e);
                if (httpErrorBody != null && httpErrorBody.getCode() == 1027) {
                    checkEnable();
                }
            })
            .build();

    /**
     * After a successful edit it clears cache entry 10, the same value addButtonClick clears, then
     * reloads the details fragment so it shows the saved values, and closes this screen.
     */
    private Callback<Contact> editCallback = new DialogCallback.Builder<Contact>(this)
            .onSuccess(response -> {
                connection.clearMemoryCache(10);
                ContactDetailsFragment detailsFragment = findFragment(ContactDetailsFragment_.class);
                detailsFragment.reload();
                back();
            })
            .build();

    /**
     * After the campaign is switched to single opt-in it clears cache entry 21 and hides the
     * double opt-in banner.
     */
    private Callback<Campaign> optinCallback = new DialogCallback.Builder<Campaign>(this)
            .onSuccess(response -> {
                connection.clearMemoryCache(21);
                contactDoubleOptinContainer.setVisibility(View.GONE);
            })
            .build();

    /**
     * Shows the banner only in add mode, and only when the campaign's API opt-in type equals
     * Optin.DOUBLE; in edit mode the banner is left as it was.
     */
    private Callback<Campaign> campDetailsCallback = new Callback.Builder<Campaign>()
            .onSuccess(response -> {
                boolean isCampaignDoubleOptin = response.getOptinTypes().getApi().equals(Optin.DOUBLE);
                if (contact == null) {
                    contactDoubleOptinContainer.setVisibility(isCampaignDoubleOptin ? View.VISIBLE : View.GONE);
                }
            })
            .build();

    public static boolean isValidEmail(CharSequence target) {
        return target != null && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_add_contact);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.import_menu, menu);
        // Importing from the phone's contacts is only offered when adding a new contact
        menu.findItem(R.id.contacts_action_import).setVisible(contact == null);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Called once the views are bound. The reveal listener is attached only on first creation,
     * while child fragments are added on every call. In add mode the note container is hidden, so
     * a note can only be seen or set when editing.
     */
    protected void start() {
        if (isFirstTimeCreated()) {
            getView().addOnLayoutChangeListener(AfterFabRevealAnimation.getRevealLayoutListener(previousViewRect, null));
        }
        addFragments();
        if (contact != null) {
            prepareEdit();
        } else {
            addContactNoteContainer.setVisibility(View.GONE);
            fillContactFields();
        }
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        super.onConnectCallbacks(connector);
        connector.connectCallback(editCallback, addContactCallback, campDetailsCallback);
    }

    private void addFragments() {
        // The custom-fields fragment gets the local contact's phone, or null. Campaign and cycle
        // fragments get `contact`, which is null in add mode.
        customFieldsFragment = addFragment(AddContactCustomFieldsFragment_.builder().phone(localContact == null ? null : localContact.getPhone()).build(), R.id.add_contact_custom_fragment_container);
        campaignFragment = addFragment(AddContactCampaignFragment_.builder().contact(contact).build(), R.id.add_contact_camp_fragment_container);
        cycleFragment = addFragment(AddContactCycleFragment_.builder().contact(contact).build(), R.id.add_contact_cycle_fragment_container);
    }

    private void fillContactFields() {
        // Runs only on first creation, so text the user already typed is not overwritten when the
        // view is rebuilt. Null name or email leaves that field untouched.
        if (isFirstTimeCreated() && localContact != null) {
            if (localContact.getName() != null) {
                nameView.setText(localContact.getName());
            }
            if (localContact.getEmail() != null) {
                emailView.setText(localContact.getEmail());
            }
        }
    }

    /**
     * The visibility changes run on every creation, but text, button label and the details
     * download only run the first time. The email field is hidden yet still filled, because
     * initContact reads the email from it.
     */
    private void prepareEdit() {
        emailTitleView.setVisibility(View.GONE);
        emailView.setVisibility(View.GONE);
        permissionView.setVisibility(View.GONE);
        if (isFirstTimeCreated()) {
            nameView.setText(contact.getName());
            emailView.setText(contact.getEmail());
            addContact.setText(getString(R.string.save_contact));
            downloadContactDetails();
        }
    }

    /**
     * Fetches the full contact by id. The note is copied only when it is non-empty, and the whole
     * response goes to the custom-fields fragment to build its field list.
     */
    private void downloadContactDetails() {
        GetResponseRestApi api = connection.getApi();
        Callback<Contact> callback = new FragmentCallback.Builder<Contact>(this)
                .onSuccess(response -> {
                    if (response.getNote() != null && !response.getNote().isEmpty()) {
                        noteView.setText(response.getNote());
                    }
                    customFieldsFragment.createCustomList(response);
                })
                .build();
        api.contact(contact.getId(), callback);
    }

    @Override
    protected void updateActionBar(ActionBar bar) {
        // Only edit mode changes the bar, setting an edit title and the contact's email as
        // subtitle.
        if (contact != null) {
            bar.setTitle(getString(R.string.edit_contact));
            if (contact != null) {
                bar.setSubtitle(contact.getEmail());
            }
        }
    }

    /**
     * The button is enabled when the name passes and either the email is non-empty or the screen
     * is in edit mode, where email is hidden. For example, a one-letter name disables it whatever
     * the email. Email format is checked later, in addContact.
     */
    private void checkEnable() {
        boolean enable = isNameValid() && (isEmailValid() || contact != null);
        addContact.setEnabled(enable);
    }

    private boolean isNameValid() {
        // The name is optional: empty or two or more characters pass, and exactly one character
        // fails.
        return nameView.length() == 0 || nameView.length() > 1;
    }

    private boolean isEmailValid() {
        return emailView.length() != 0;
    }

    /**
     * Checks run in order. With no campaign selected it returns silently; a bad email format shows
     * an error and takes focus; an unticked permission box shows a toast. The local `contact`
     * shadows the field, so the field stays null.
     */
    protected void addContact() {
        Contact contact = new Contact();
        if (campaignFragment.getSelectedItem() == null) {
            return;
        }
        if (!isValidEmail(emailView.getText())) {
            emailView.setError(getString(R.string.email_is_not_valid));
            emailView.requestFocus();
            return;
        } else {
            emailView.setError(null);
        }
        if (!permissionView.isChecked()) {
            toastUtils.showInfo(R.string.permission_must_be_checked, true);
            return;
        }
        getMainActivity().hideKeyboard();
        try {
            // A ParseException from the custom fields aborts before any request is sent.
            initContact(contact, false);
        } catch (AddContactCustomFieldsFragment.ParseException e) {
            return;
        }
        GetResponseRestApi api = connection.getApi();
        api.addContact(contact, addContactCallback);
    }

    /**
     * Shared by add and edit; edit passes the existing `contact`, which is modified in place. The
     * origin is always IPHONE, an empty name becomes null, and the note is always set, as an empty
     * string when blank.
     */
    protected void initContact(Contact newContact, boolean editContact) throws AddContactCustomFieldsFragment.ParseException {
        newContact.setCampaign(campaignFragment.getSelectedItem());
        newContact.setEmail(emailView.getText().toString());
        newContact.setOrigin(Origin.IPHONE);
        newContact.setName(nameView.length() == 0 ? null : nameView.getText().toString());
        newContact.setNote(noteView.getText().toString());
        Autoresponder autoresponder = cycleFragment.getSelectedItem();
        // A dummy autoresponder disables day of cycle on edit and leaves it unset on add.
        // Otherwise the day is copied unless the id equals the name and the day is non-zero. For
        // example, id "x", name "x", day 3 leaves it unset, while id "x", name "y", day 3 sets 3.
        if (autoresponder instanceof Autoresponder.DummyAutoresponder) {
            if (editContact) {
                newContact.disableDayOfCycle();
            }
        } else if (autoresponder.getId() == null ||
                !autoresponder.getId().equals(autoresponder.getName()) ||
                autoresponder.getTriggerSettings().getDayOfCycle() == 0) {
            newContact.setDayOfCycle(autoresponder.getTriggerSettings().getDayOfCycle());
        }
        // Runs last and may throw ParseException, leaving the contact partly filled; both callers
        // return without sending.
        newContact.setCustomFieldsValues(customFieldsFragment.getValidatedCustomFields());
    }

    protected void editContact() {
        try {
            initContact(contact, true);
        } catch (AddContactCustomFieldsFragment.ParseException e) {
            return;
        }
        GetResponseRestApi api = connection.getApi();
        api.editContact(contact.getId(), contact, generateCallback(editCallback));
    }

    /**
     * Asks for confirmation. On yes it logs the press and sets the selected campaign's API opt-in
     * type to SINGLE.
     */
    protected void turnOnSingleOptinViewClick() {
        MaterialDialogUtils.INSTANCE.showYesNoDialog(getContext(), R.string.do_you_want_turn_on_single_opt_in, (dialog, which) -> {
            analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.UI_PRESSED, "turnSingleOptin");
            GetResponseRestApi api = connection.getApi();

            final Campaign.OptinTypes optinTypes = new Campaign.OptinTypes();

            optinTypes.setApi(Optin.SINGLE);
            api.updateCampaignOptin(campaignFragment.getSelectedItem().getId(), optinTypes, generateCallback(optinCallback));
        });
    }


    protected void addButtonClick() {
        // Cache entry 10 is cleared before either request is sent.
        connection.clearMemoryCache(10);
        if (contact != null) {
            editContact();
        } else {
            addContact();
        }
    }


    /**
     * Asks for READ_CONTACTS at runtime. If granted it opens the system contact picker under
     * PICK_CONTACTS; otherwise it shows an info toast.
     */
    protected void importClick() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (granted) {
                        analyticsUtils.sendEvent(getScreenName(), GACategory.UI_ACTION, GAAction.BUTTON_PRESS, "fromContacts");
                        startActivityForResult(new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI), PICK_CONTACTS);
                    } else {
                        toastUtils.showInfo(R.string.no_android_permission);
                    }
                });
    }

    /**
     * A cancelled pick is ignored. A successful one overwrites name and email and adds the phone
     * to the custom fields, even after earlier edits.
     */
    protected void onContactsResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            LocalContact localContact = intentUtils.parseContactFromIntent(data);
            nameView.setText(localContact.getName());
            emailView.setText(localContact.getEmail());
            customFieldsFragment.addPhone(localContact.getPhone());
        }
    }

    /**
     * Called by the email text watcher on every change, so the button state follows the input.
     */
    public void emailTextChange() {
        checkEnable();
    }

    public void nameTextChange() {
        checkEnable();
    }

    /**
     * Each campaign selection fetches that campaign's details; campDetailsCallback then sets the
     * banner's visibility.
     */
    public void onCampaignChange(Campaign campaign) {
        GetResponseRestApi api = connection.getApi();
        api.campaign(campaign.getId(), generateCallback(campDetailsCallback));
    }
}
