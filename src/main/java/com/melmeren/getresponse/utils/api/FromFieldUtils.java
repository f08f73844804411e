/*
 * Looks up from-fields in a list. One method returns the first field that is both active and
 * default, or null if none is. The other returns the first field whose id equals the given one,
 * throwing IllegalArgumentException when none matches.
 */
package com.melmeren.getresponse.utils.api;

import com.melmeren.getresponse.api.rest.models.FromField;

import java.util.List;

public class FromFieldUtils {

    public static FromField getDefaultFromField(List<FromField> fromFields) {
        for(FromField fromField : fromFields) {
            if(fromField.isActive() && fromField.isDefault()) {
                return fromField;
            }
        }
        return null;
    }

    public static FromField getFromFieldById(String from, List<FromField> fromFields) {
        for(FromField fromField : fromFields) {
            if(fromField.getFromFieldId().equals(from)) {
                return fromField;
            }
        }

        throw new IllegalArgumentException("No FromField with ID ");
    }
}
