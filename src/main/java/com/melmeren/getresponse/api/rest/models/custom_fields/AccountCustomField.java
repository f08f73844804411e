package com.melmeren.getresponse.api.rest.models.custom_fields;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

/**
 * Class containing {@link CustomField} description
 * <p>
 */
public class AccountCustomField extends CustomField {

    private static final long serialVersionUID = 2486899468905643479L;

    /**
     * Filled from the JSON key "values". It starts as an empty list, not null.
     */
    @JsonProperty("values")
    private List<String> possibleValues = new LinkedList<>();

    /**
     * Get possible {@link CustomField} values
     *
     * @return {@link List<String>}
     */
    public List<String> getPossibleValues() {
        // Returns the live list, so changes made by callers change this object.
        return possibleValues;
    }
}
