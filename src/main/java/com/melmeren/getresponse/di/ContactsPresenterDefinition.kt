/*
 * Builds the contacts presenter for Koin, taking the caller's activity as the only parameter it
 * reads. It forwards that activity so navigation is resolved for it, and looks up the other four
 * dependencies by their explicit types.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.data.DataContainer
import com.melmeren.getresponse.managers.DownloadManager
import com.melmeren.getresponse.managers.PermissionManager
import com.melmeren.getresponse.ui.contacts.ContactsContract
import com.melmeren.getresponse.ui.contacts.ContactsPresenter
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContactsPresenterDefinition: Function2<Scope, DefinitionParameters, ContactsContract.Presenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContactsContract.Presenter {
        val (activity: Activity) = parameters
        // Explicit type arguments pin each lookup to the bound type rather than leaving it to the
        // constructor's parameter types.
        return ContactsPresenter(
            navigation = scope.get(parameters = ContactsPresenterParams(activity)),
            dataContainer = scope.get<DataContainer>(),
            downloadManager = scope.get<DownloadManager>(),
            permissionManager = scope.get<PermissionManager>(),
            analyticsUtils = scope.get<AnalyticsUtils>()
        )
    }
}
