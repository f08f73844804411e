/*
 * Koin factory for the segments presenter, taking the Activity from the caller's first parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity

import com.melmeren.getresponse.ui.segments.SegmentsContract
import com.melmeren.getresponse.ui.segments.SegmentsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SegmentsPresenterFactory : Function2<Scope, DefinitionParameters, SegmentsContract.Presenter> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SegmentsContract.Presenter {
        val activity = parameters.component1<Activity>()

        // The first constructor argument resolves with activity-derived parameters, and the other
        // four resolve from the scope with none.
        return SegmentsPresenter(
                scope.get(parameters = SegmentsActivityParams(activity)),
                scope.get(),
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
