/*
 * Builds the editor presenter for Koin from an activity passed as the first definition parameter.
 */
package com.melmeren.getresponse.di

import android.app.Activity
import com.melmeren.getresponse.managers.FirebaseManager_
import com.melmeren.getresponse.ui.editor.EditorContract
import com.melmeren.getresponse.ui.editor.EditorPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EditorPresenterDefinition : Function2<Scope,
    DefinitionParameters,
    EditorContract.Presenter> {

  override fun invoke(scope: Scope, parameters: DefinitionParameters): EditorContract.Presenter = EditorPresenter(
      FirebaseManager_.getInstance_(parameters.component1<Activity>()),
      scope.get()
  )
}
