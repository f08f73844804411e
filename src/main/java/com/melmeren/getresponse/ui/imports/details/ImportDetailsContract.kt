/*
 * Defines the import-details screen's contract, in which the presenter passes a single Import to
 * the view for display.
 */
package com.melmeren.getresponse.ui.imports.details

import com.melmeren.getresponse.api.rest.models.imports.Import
import com.melmeren.getresponse.ui.base.MvpPresenter
import com.melmeren.getresponse.ui.base.MvpView

interface ImportDetailsContract {

  interface View : MvpView<Presenter>{
    /**
     * Receives the non-null Import that the presenter read from the screen's extras.
     */
    fun updateData(importData : Import)
  }

  interface Presenter : MvpPresenter<View>
}
