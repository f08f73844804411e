/*
 * Downloads the account's custom fields when the permission manager allows it. It stores them both
 * as a list and as an id-keyed map in the shared data observers.
 */
package com.melmeren.getresponse.managers

import com.melmeren.getresponse.api.rest.models.custom_fields.AccountCustomField

import io.reactivex.Completable
import io.reactivex.Single

import java.util.HashMap
import java.util.LinkedList

open class CustomFieldsManager: Manager() {

    /**
     * fromCallable defers the permission check to subscription time, so each subscription asks
     * again.
     */
    fun downloadCustomFields() =
            Single.fromCallable { permissionManager.shouldDownloadCustomFields() }
                    .flatMapCompletable { shouldDownload ->
                        if (shouldDownload) {
                            connection.api.customFields()
                                    .doOnSuccess { customFields ->
                                        val customListFieldsNew = LinkedList<AccountCustomField>()
                                        val customFIeldsMapNew = HashMap<String, AccountCustomField>()

                                        // The list keeps the server's order and any repeated id,
                                        // while the map keeps the last field per id.
                                        for (customField in customFields) {
                                            customFIeldsMapNew[customField.id] = customField
                                            customListFieldsNew.add(customField)
                                        }
                                        data.customFieldsObserver.set(customListFieldsNew)
                                        data.customFieldsMapObserver.set(customFIeldsMapNew)
                                    }
                                    .ignoreElement()
                        } else {
                            // Without permission, no request is made and the stored fields are
                            // left untouched.
                            Completable.complete()
                        }
                    }
}
