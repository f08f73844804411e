/*
 * Base bottom-sheet dialog fragment that, once its dialog is shown, finds the sheet's container
 * view and sets its behavior to skip the collapsed state and start expanded.
 */
package com.melmeren.getresponse.fragments.base

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmeren.getresponse.R

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            // Open the sheet fully expanded, never in the collapsed state
            val bottomSheetDialog = this@BaseBottomSheetDialogFragment.dialog as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // The !! throws if the dialog's layout has no view with the design_bottom_sheet id.
            val behaviour = BottomSheetBehavior.from(bottomSheet!!)
            // With skipCollapsed, a downward drag hides the sheet rather than stopping at the
            // collapsed height.
            behaviour.skipCollapsed = true
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

}
