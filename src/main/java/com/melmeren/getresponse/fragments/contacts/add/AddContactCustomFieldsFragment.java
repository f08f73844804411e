/*
 * Edits the custom fields attached to a new contact, one row per ContactCustomField in
 * customFields, each row's EditText tagged with its field. The add button opens a picker of
 * account fields not yet used; picking one adds a row. Selectable fields open single- or
 * multi-value pickers, and date fields open a date picker. pickedCustomField records which field a
 * dialog is editing, so the dialog callback can find that row by tag and fill it.
 * getValidatedCustomFields checks phone and text values before saving. createCustomList(Contact)
 * loads an existing contact's values, and addPhone pre-fills the account field named "phone".
 */
package com.melmeren.getresponse.fragments.contacts.add;

import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField;
import com.melmeren.getresponse.api.rest.models.custom_fields.ContactCustomField;
import com.melmeren.getresponse.api.rest.models.custom_fields.CustomField;
import com.melmeren.getresponse.api.rest.models.custom_fields.FieldType;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.dialogs.DateDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.DateDialogFragment_;
import com.melmeren.getresponse.fragments.dialogs.PickerDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment_;
import com.melmeren.getresponse.fragments.dialogs.ValuesPickerDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ValuesPickerDialogFragment_;
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class AddContactCustomFieldsFragment extends BaseAAFragment implements ValuePickerDialogFragment.OnPickValueListener,
        ValuesPickerDialogFragment.OnPickValuesListener, PickerDialogFragment.OnCancelListener,
        DateDialogFragment.DatePickerInterface {

    /**
     * The dialog request codes tell onValuePick whether the result picks a new field or fills a
     * value.
     */
    private static final int REQUEST_CHOOSE_CUSTOM_FIELD = 1;
    private static final int REQUEST_CHOOSE_VALUE = 2;

    protected View newCustomFieldView;
    protected ViewGroup customContainerView;

    protected ArrayList<ContactCustomField> customFields = new ArrayList<>();
    /**
     * Kept index-aligned with the names shown in the field picker, so the picked index maps back
     * to its account field.
     */
    protected ArrayList<AccountCustomField> valuePickerCustomFields = new ArrayList<>();
    /**
     * Set when a picker or date dialog opens and cleared after a pick, or on cancel when the row
     * is still empty.
     */
    protected ContactCustomField pickedCustomField;

    protected LayoutInflater inflater;

    protected String phone;

    protected void init() {
        checkCustomAddState();
        createCustomList();

        // Pre-filled only on the first creation reported by the base class, so running init again
        // adds no second phone row.
        if (phone != null && isFirstTimeCreated()) {
            addPhone(phone);
        }
    }

    protected void checkCustomAddState() {
        if (data.getCustomFieldsObserver().isSet()) {
            // Example: with 3 account fields and 2 already added the button shows; at 3 added it
            // hides. Nothing changes until the observer holds a list.
            newCustomFieldView.setVisibility(customFields.size() < data.getCustomFieldsObserver().get().size() ? View.VISIBLE : View.GONE);
        }
    }

    protected void createCustomList() {
        // Clears existing rows first so rebuilding does not duplicate them.
        customContainerView.removeAllViews();

        for (ContactCustomField contactCustomField : customFields) {
            addCustomListItem(contactCustomField, false);
        }
    }


    protected void newCustomFieldClick() {
        // values and valuePickerCustomFields are filled in step, so both hold the same fields in
        // the same order.
        ArrayList<Serializable> values = new ArrayList<>();
        valuePickerCustomFields.clear();
        for (AccountCustomField accountCustomField : data.getCustomFieldsObserver().get()) {
            boolean isVisible = true;

            // Fields already on the contact, matched by id, are left out of the picker.
            for (ContactCustomField contactCustomField : customFields)
                if (accountCustomField.getId().equals(contactCustomField.getId()))
                    isVisible = false;

            if (isVisible) {
                valuePickerCustomFields.add(accountCustomField);
                values.add(accountCustomField.getName());
            }
        }

        ValuePickerDialogFragment fragment = ValuePickerDialogFragment_.builder().values(values).build();
        // Only the request code is set; onValuePick uses it to tell this dialog's result from a
        // value pick.
        fragment.setTargetFragment(null, REQUEST_CHOOSE_CUSTOM_FIELD);

        fragment.show(getChildFragmentManager(), "customs_dialog");
    }

    @Override
    public void onValuePick(int which, int requestCode, String currentValue) {
        if (requestCode == REQUEST_CHOOSE_CUSTOM_FIELD) {
            // which indexes the list built in newCustomFieldClick; the new row gets focus.
            ContactCustomField customField = new ContactCustomField(valuePickerCustomFields.get(which));
            customFields.add(customField);
            addCustomListItem(customField, true);
        } else if (requestCode == REQUEST_CHOOSE_VALUE) {
            View view = getView();
            if (view != null) {
                // setText below fires the row's text watcher, which stores the chosen value as the
                // field's single value.
                EditText editText = (EditText) view.findViewWithTag(pickedCustomField);
                if (editText != null)
                    editText.setText(currentValue);

                pickedCustomField = null;
            }
        }
    }

    @Override
    public void onValuesPick(int requestCode, List<Serializable> values) {
        if (requestCode == REQUEST_CHOOSE_VALUE) {
            View view = getView();
            if (view != null) {
                EditText editText = (EditText) view.findViewWithTag(pickedCustomField);
                if (editText != null) {
                    editText.setText(TextUtils.join(", ", values));
                }
                // Multi-select values are stored here directly, because the text watcher ignores
                // multi-selectable fields.
                pickedCustomField.setValues(ValuesPickerDialogFragment.getStringValueList(values));

                pickedCustomField = null;
            }
        }
    }

    protected EditText addCustomListItem(final ContactCustomField customField, boolean requestFocus) {
        View fieldView = inflater.inflate(R.layout.item_contact_custom_field, customContainerView, false);
        TextView item_name = (TextView) fieldView.findViewById(R.id.custom_field_name);
        EditText item_value = (EditText) fieldView.findViewById(R.id.custom_field_value);

        item_value.setTag(customField);
        // The id comes from the field id's hash; it must be set before initDeleteView, which
        // aligns the delete button to it.
        item_value.setId(customField.getId().hashCode());
        initDeleteView(customField, fieldView, item_value);

        item_name.setText(customField.getName());
        item_value.setText(customField.getMultiValue());

        if (customField.getFieldType().isSelectable()) {
            attachPickerDialogToView(customField, item_value);
        } else {
            setCustomFieldInputType(customField, item_value);
        }
        // Applies to every row, whether it uses a picker or free typing.
        setCustomFieldMultiLine(customField, item_value);

        item_value.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit replaces the single value; multi-selectable fields get their values
                // from onValuesPick instead.
                if (!customField.getFieldType().isMultiSelectable())
                    customField.addSingleValue(s.toString());
            }
        });

        customContainerView.addView(fieldView);
        // A new row may use up the last free account field, which hides the add button.
        checkCustomAddState();

       requestViewFocus(requestFocus, item_value);

        return item_value;
    }

    private void attachPickerDialogToView(final ContactCustomField customField, final EditText item_value) {
        item_value.setOnClickListener(v -> {
            pickedCustomField = customField;
            // The account definition, looked up by field id, supplies the possible values for the
            // picker.
            AccountCustomField accountField = data.getCustomFieldsMapObserver().get().get(customField.getId());

            if (customField.getFieldType().isMultiSelectable()) {
                ValuesPickerDialogFragment fragment = ValuesPickerDialogFragment_.builder()
                        .currents(new HashSet<>(customField.getValues()))
                        .title(customField.getName())
                        .values(new ArrayList<>(accountField.getPossibleValues()))
                        .build();
                fragment.setTargetFragment(null, REQUEST_CHOOSE_VALUE);
                fragment.show(getChildFragmentManager(), "values_picker");
            } else {
                ValuePickerDialogFragment fragment = ValuePickerDialogFragment_.builder()
                        .current(item_value.getText().toString())
                        .title(customField.getName())
                        .values(new ArrayList<>(accountField.getPossibleValues()))
                        .build();
                fragment.setTargetFragment(null, REQUEST_CHOOSE_VALUE);
                fragment.show(getChildFragmentManager(), "values_picker");
            }
        });
        // Not focusable, so a tap opens the dialog instead of the keyboard.
        item_value.setFocusable(false);
    }

    private void requestViewFocus(boolean requestFocus, EditText item_value) {
        if (requestFocus) {
            item_value.requestFocus();
            // simulate a tap so the keyboard opens on the new field
            item_value.postDelayed(() -> {

                item_value.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, 0, 0, 0));
                item_value.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, 0, 0, 0));
            }, 100);

        }
    }

    private void initDeleteView(final CustomField customField, View fieldView, EditText item_value) {
        View custom_field_delete = fieldView.findViewById(R.id.custom_field_delete);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) custom_field_delete.getLayoutParams();
        // Stretches the delete button to the value field's top and bottom through the id set in
        // addCustomListItem.
        params.addRule(RelativeLayout.ALIGN_TOP, item_value.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, item_value.getId());
        custom_field_delete.setOnClickListener(v -> removeCustomField(customField, fieldView));
    }

    private void removeCustomField(CustomField customField, View fieldView) {
        // Removes the first field with the same id; the break ends the loop right after the list
        // is changed.
        for (ContactCustomField contactCustomField : customFields) {
            if (contactCustomField.getId().equals(customField.getId())) {
                customFields.remove(contactCustomField);
                break;
            }
        }

        customContainerView.removeView(fieldView);
        // Freeing a field can bring the add button back.
        checkCustomAddState();
    }

    private void setCustomFieldMultiLine(ContactCustomField customField, EditText item_value) {
        // Only TEXT fields are kept to one line; every other field type may wrap.
        if (FieldType.TEXT.equals(customField.getFieldType())) {
            item_value.setSingleLine(true);
        } else {
            item_value.setSingleLine(false);
        }
    }

    private void setCustomFieldInputType(final ContactCustomField customField, final EditText item_value) {
        // Value types not listed keep the layout's default input behaviour.
        switch (customField.getValueType()) {
            case STRING:
                item_value.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case NUMBER:
                item_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PHONE:
                item_value.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case DATE:
                item_value.setOnClickListener(v -> {
                    pickedCustomField = customField;
                    DateDialogFragment_.FragmentBuilder_ builder = DateDialogFragment_.builder();
                    if (item_value.getText().length() > 0) {
                        // Existing text is parsed with the same format onDatePick writes, so a
                        // chosen date reopens on that date.
                        builder.date(Config.SHORT_DATE_FORMAT.parseLocalDateTime(item_value.getText().toString()));
                    } else {
                        builder.date(LocalDateTime.now());
                    }
                    builder.build()
                            .show(getChildFragmentManager(), "date_picker");
                });
                item_value.setFocusable(false);
                break;
        }
    }

    /**
     * Returns, in order, the fields whose values are non-null. The first invalid phone or empty
     * text sets an error on its field, focuses it and throws, so nothing is returned. Call it only
     * while the view exists, since it searches getView().
     */
    public List<ContactCustomField> getValidatedCustomFields() throws ParseException {
        List<ContactCustomField> contactCustomFieldList = new ArrayList<>(customFields.size());

        for (ContactCustomField customField : customFields) {
            if (customField.getValues() == null) {
                continue;
            }
            EditText editText = (EditText) getView().findViewWithTag(customField);

            if (editText != null && customField.getValueType() != null) {
                switch (customField.getValueType()) {
                    case PHONE:
                        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                        try {
                            // With no default region the number must start with +; for example
                            // "600100200" fails with INVALID_COUNTRY_CODE.
                            PhoneNumber phoneNumber = phoneNumberUtil.parse(customField.getSingleValue(), null);

                            if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                                break;
                            } else
                                throw new NumberParseException(null, null);
                        } catch (NumberParseException e) {
                            editText.setError(getPhoneErrorString(e.getErrorType()));
                            editText.requestFocus();
                            throw new ParseException();
                        }
                    // Reached only for STRING fields, because the PHONE case either breaks or
                    // throws.
                    case STRING:
                        if (customField.getSingleValue().isEmpty()) {
                            editText.setError(getString(R.string.custom_field_cant_be_empty));
                            editText.requestFocus();
                            throw new ParseException();
                        }
                }
            }
            contactCustomFieldList.add(customField);
        }

        return contactCustomFieldList;
    }

    private String getPhoneErrorString(NumberParseException.ErrorType errorType) {
        // Null comes from a number that parsed but failed validation.
        if (errorType == null)
            return getString(R.string.phone_is_not_valid);

        switch (errorType) {
            case INVALID_COUNTRY_CODE:
                return getString(R.string.invalid_country_code);
            case TOO_SHORT_AFTER_IDD:
            // Both short-number error types share one message; NOT_A_NUMBER and other types use
            // the default.
            case TOO_SHORT_NSN:
                return getString(R.string.number_too_short);
            case TOO_LONG:
                return getString(R.string.number_too_long);
            default:
                return getString(R.string.not_a_number);
        }
    }

    /**
     * Replaces customFields only when the contact has values. Fields with no matching account
     * definition are dropped, and kept ones take their field and value types from that definition.
     */
    public void createCustomList(Contact contact) {
        if (contact.getCustomFieldValues() != null) {
            customFields = new ArrayList<>(contact.getCustomFieldValues().size());

            for (ContactCustomField customField : contact.getCustomFieldValues()) {
                AccountCustomField accountCustomField = data.getCustomFieldsMapObserver().get().get(customField.getId());

                if (accountCustomField != null) {
                    customField.setFieldType(accountCustomField.getFieldType());
                    customField.setValueType(accountCustomField.getValueType());

                    customFields.add(customField);
                }
            }

            createCustomList();
        }
    }

    @Override
    public void onDatePick(int requestCode, int year, int month, int day) {
        View view = getView();
        if (view != null) {
            EditText editText = (EditText) view.findViewWithTag(pickedCustomField);
            if (editText != null)
                editText.setText(Config.SHORT_DATE_FORMAT.print(new DateTime(year, month, day, 0, 0)));

            pickedCustomField = null;
        }
    }

    public void addPhone(String phone) {
        if (data.getCustomFieldsObserver().isSet()) {
            customContainerView.removeAllViews();
            createCustomList();
            if (phone != null) {
                for (CustomField customField : data.getCustomFieldsObserver().get()) {
                    // Uses the first account field whose name equals "phone" in any case.
                    if (customField.getName().equalsIgnoreCase("phone")) {
                        ContactCustomField customPhoneField = new ContactCustomField(customField);
                        customFields.add(customPhoneField);
                        EditText editText = addCustomListItem(customPhoneField, false);
                        // Spaces are removed, e.g. "+48 600 100 200" becomes "+48600100200"; the
                        // text watcher then stores it.
                        editText.setText(phone.replaceAll(" ", ""));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCancel(int requestCode) {
        if (pickedCustomField != null) {
            EditText editText = (EditText) getView().findViewWithTag(pickedCustomField);

            // Canceling a dialog for a row that is still empty removes the row, such as a
            // selectable field added but never filled. A row that has text keeps
            // pickedCustomField.
            if (editText != null && editText.length() == 0) {
                removeCustomField(pickedCustomField, (View) editText.getParent());
                pickedCustomField = null;
            }
        }
    }

    /**
     * Signals failed validation; the message is already shown on the offending field.
     */
    public static class ParseException extends Exception {

    }

}
