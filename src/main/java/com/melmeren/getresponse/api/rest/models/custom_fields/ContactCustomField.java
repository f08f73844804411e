/*
 * Holds a custom field together with the values a contact has for it, as a list of strings.
 * Callers read the values either as the first entry alone or as all entries joined into one text,
 * and can replace the first entry.
 */
package com.melmeren.getresponse.api.rest.models.custom_fields;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Class containing a {@link CustomField} assigned to a contact, with its values
 */
public class ContactCustomField extends CustomField {

    private static final long serialVersionUID = -5114795242394701117L;

    private List<String> values;

    public ContactCustomField() {
        // Both one-argument and no-argument constructors start with an empty list, so the value
        // getters return "" until something is added.
        values = new LinkedList<>();
    }

    public ContactCustomField(CustomField customField) {
        super(customField);
        values = new LinkedList<>();
    }

    public ContactCustomField(CustomField customField, List<String> values) {
        super(customField);
        // Stores the given list itself. A null list makes getSingleValue, getMultiValue and
        // addSingleValue throw NullPointerException.
        this.values = values;
    }

    public String getSingleValue() {
        if(values.isEmpty()) {
            return "";
        }
        return values.get(0);
    }

    public String getMultiValue() {
        if(values.isEmpty()) {
            return "";
        }
        // Joins with a comma and a space, so ["a", "b"] becomes "a, b".
        return TextUtils.join(", ", values);
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Fills an empty list, or else overwrites only index 0 and keeps any later values. For
     * example, ["a", "b"] becomes ["x", "b"].
     */
    public void addSingleValue(String value) {
        if(values.isEmpty()) {
            values.add(value);
        } else {
            values.set(0, value);
        }
    }
}
