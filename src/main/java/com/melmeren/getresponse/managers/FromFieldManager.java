/*
 * Downloads the account's from fields when the permission manager allows it, sorts them and
 * publishes them to the shared data container. getFromField then looks entries up by id in that
 * container.
 */
package com.melmeren.getresponse.managers;

import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.api.rest.models.FromField;

import java.util.Collections;
import java.util.List;

public class FromFieldManager extends Manager {

    /**
     * Does nothing without permission. The list is replaced in the observer only on success, so a
     * failed request leaves the previous list in place.
     */
    public void downloadFromField() {
        if (permissionManager.shouldDownloadFromFields()) {
            connection.getApi().fromFields(new Callback.Builder<List<FromField>>()
                    .onSuccess(fromFields -> {
                        Collections.sort(fromFields, (fromField, t1) -> Boolean.compare(fromField.isDefault(), // default entries go after the others
                                t1.isDefault())); // entries with equal default flag keep their order
                        data.getFromFieldsObserver().set(fromFields);
                    })
                    .build());
        }
    }

    /**
     * A linear search that returns null when no list is loaded yet or when no entry matches the
     * id.
     */
    public FromField getFromField(String id) {
        List<FromField> fromFields = data.getFromFieldsObserver().get();
        if (fromFields != null) {
            for (FromField fromField : fromFields) {
                if (fromField.getFromFieldId().equals(id)) {
                    return fromField;
                }
            }
        }
        return null;
    }
}
