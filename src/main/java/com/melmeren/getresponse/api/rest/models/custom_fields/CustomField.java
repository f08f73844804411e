package com.melmeren.getresponse.api.rest.models.custom_fields;

import java.io.Serializable;

/**
 * A custom field defined on the account: its id, name, how it is entered (fieldType) and what its
 * values are (valueType). AccountCustomField adds the allowed values, ContactCustomField a
 * contact's values.
 */
public abstract class CustomField implements Serializable {

    private static final long serialVersionUID = -3187207245802624785L;

    private String customFieldId;

    private String name;

    private FieldType fieldType;

    private ValueType valueType;

    public CustomField() {
    }

    /**
     * Copies the definition (id, name and types) of another field.
     */
    public CustomField(CustomField customField) {
        this.customFieldId = customField.customFieldId;
        this.name = customField.name;
        this.fieldType = customField.fieldType;
        this.valueType = customField.valueType;
    }

    public String getId() {
        return customFieldId;
    }

    public String getName() {
        return name;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    /**
     * The name, as shown in lists of fields.
     */
    @Override
    public String toString() {
        return name;
    }
}
