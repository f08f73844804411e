/*
 * Shows a bottom sheet of file-type checkboxes, seeded from a `Filters` argument, and returns the
 * user's choice to the parent `FilesFragment` as a new `Filters`. An "all" box and the single
 * boxes update each other: the "all" listener pushes its state down to every single box, and an Rx
 * stream of single-box changes recomputes the "all" box and the show button. The local
 * `skipNextChange` flag, shared by both, stops that loop from feeding back. The sheet must be
 * hosted as a child of a `FilesFragment`, since the parent is cast to that type.
 */
package com.melmeren.getresponse.ui.files.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.google.android.material.button.MaterialButton
import com.melmeren.getresponse.R
import com.melmeren.getresponse.fragments.base.BaseBottomSheetDialogFragment
import com.melmeren.getresponse.ui.files.FilesFragment
import com.melmeren.getresponse.ui.files.Filters
import com.melmeren.getresponse.utils.ga.AnalyticsUtils
import com.jakewharton.rxbinding3.widget.checkedChanges
import io.reactivex.Observable
import org.koin.android.ext.android.inject

class FileFilterSheetFragment : BaseBottomSheetDialogFragment() {

    /**
     * Argument keys: `FILTERS` holds the parcelable `Filters` to start from, and `SHOW_FOLDERS`
     * decides whether the folders box is shown and counted.
     */
    companion object {
        const val FILTERS = "filters"
        const val SHOW_FOLDERS = "show_folders"
    }

    /**
     * Resolved lazily by Koin on first use, so the first click event triggers the lookup.
     */
    private val analytics: AnalyticsUtils by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.view_file_filter_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments fall back to a hidden folders box and a default `Filters()`.
        val withFolders = arguments?.getBoolean(SHOW_FOLDERS, false) ?: false
        val filters: Filters = arguments?.getParcelable(FILTERS) ?: Filters()
        // When hidden, the folders box is still checked from `filters.folders` and by the "all"
        // box, and its state is still sent on show. The any/all checks simply ignore it.
        view.findViewById<CheckBox>(R.id.foldersCheckBox).visibility = if (withFolders) View.VISIBLE else View.GONE

        view.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked = filters.images
        view.findViewById<CheckBox>(R.id.videosCheckBox).isChecked = filters.videos
        view.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked = filters.documents
        view.findViewById<CheckBox>(R.id.audioCheckBox).isChecked = filters.audio
        view.findViewById<CheckBox>(R.id.foldersCheckBox).isChecked = filters.folders

        // Set while the "all" box is synced from the single boxes, so its listener doesn't push the state back
        var skipNextChange = false
        // A user toggle sets all five single boxes to the new state. Each change then re-enters
        // the merged stream below, which syncs this box back under the skip flag.
        view.findViewById<CheckBox>(R.id.allCheckBox).setOnCheckedChangeListener { _, isChecked ->
            if (!skipNextChange) {
                if (isChecked) {
                    sendClickAnalytics("typeAll")
                }
                view.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked = isChecked
                view.findViewById<CheckBox>(R.id.videosCheckBox).isChecked = isChecked
                view.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked = isChecked
                view.findViewById<CheckBox>(R.id.audioCheckBox).isChecked = isChecked
                view.findViewById<CheckBox>(R.id.foldersCheckBox).isChecked = isChecked
            }
            // Cleared after every call, so only the one change made during a sync is skipped.
            skipNextChange = false
        }

        // `checkedChanges` emits each box's current state on subscribe, so the show button and the
        // "all" box are set from the seeded filters right away, not only after the first click.
        Observable.mergeArray(
                view.findViewById<CheckBox>(R.id.imagesCheckBox).checkedChanges(),
                view.findViewById<CheckBox>(R.id.videosCheckBox).checkedChanges(),
                view.findViewById<CheckBox>(R.id.documentsCheckBox).checkedChanges(),
                view.findViewById<CheckBox>(R.id.audioCheckBox).checkedChanges(),
                view.findViewById<CheckBox>(R.id.foldersCheckBox).checkedChanges()
        ).subscribe({
            skipNextChange = true
            view.findViewById<MaterialButton>(R.id.showButton).isEnabled = isAnyCheckboxChecked(withFolders)
            view.findViewById<CheckBox>(R.id.allCheckBox).isChecked = isAllCheckboxChecked(withFolders)
            // Also cleared here because setting "all" to the value it already has calls no
            // listener, which would otherwise leave the flag set.
            skipNextChange = false
        }, {})

        // The boxes are read at click time. The dismiss happens before the analytics call and the
        // hand-off to the parent.
        view.findViewById<MaterialButton>(R.id.showButton).setOnClickListener {
            dismiss()
            sendClickAnalytics("showResults")
            (parentFragment as FilesFragment).setFilters(Filters(
                    images = view.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked,
                    videos = view.findViewById<CheckBox>(R.id.videosCheckBox).isChecked,
                    documents = view.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked,
                    audio = view.findViewById<CheckBox>(R.id.audioCheckBox).isChecked,
                    folders = view.findViewById<CheckBox>(R.id.foldersCheckBox).isChecked
            ))
        }
    }

    /**
     * Tags the click with the parent's screen name. A parent that is not a `FilesFragment` throws
     * here.
     */
    private fun sendClickAnalytics(stringValue: String) {
        analytics.sendClickUi((parentFragment as FilesFragment).getScreenName(), stringValue)
    }

    /**
     * This is true if at least one counted box is checked, which keeps the show button usable. For
     * example, only images checked gives true, and nothing checked disables the button. It needs
     * the view to exist.
     */
    private fun isAnyCheckboxChecked(withFolders: Boolean): Boolean {
        return if (withFolders) {
            view!!.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.videosCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.audioCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.foldersCheckBox).isChecked
        } else {
            view!!.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.videosCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked ||
                    view!!.findViewById<CheckBox>(R.id.audioCheckBox).isChecked
        }
    }

    /**
     * With `withFolders` false, images, videos, documents and audio all checked gives true
     * whatever the folders box holds. With `withFolders` true, folders must be checked too.
     */
    private fun isAllCheckboxChecked(withFolders: Boolean): Boolean {
        return if (withFolders) {
            view!!.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.videosCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.audioCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.foldersCheckBox).isChecked
        } else {
            view!!.findViewById<CheckBox>(R.id.imagesCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.videosCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.documentsCheckBox).isChecked &&
                    view!!.findViewById<CheckBox>(R.id.audioCheckBox).isChecked
        }
    }
}
