/*
 * Presenter for the import-details screen that, when bound, takes the Import stored in the extras
 * under IMPORT_KEY and passes it to the view once.
 */
package com.melmeren.getresponse.ui.imports.details

import android.os.Bundle
import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.ui.base.BasePresenter
import com.melmeren.getresponse.ui.navigation.GrNavigation

class ImportDetailsPresenter(private val navigator: GrNavigation) : BasePresenter<ImportDetailsContract.View>(), ImportDetailsContract.Presenter {

  companion object {
    const val IMPORT_KEY = "import"
  }

  override fun bind(extras: Bundle, savedInstanceState: Bundle?) {
    val importData = extras.getParcelable<Import>(IMPORT_KEY)
    // The !! throws a NullPointerException if the extras hold no Import under IMPORT_KEY, so
    // whoever opens this screen must put one there.
    view.updateData(importData!!)
  }
}
