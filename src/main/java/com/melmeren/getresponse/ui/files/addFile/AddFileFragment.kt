/*
 * Shows a bottom sheet listing add options. A tap on an option is routed to the presenter by the
 * option's text resource, and the presenter calls back into this view to show the permission,
 * folder-name and upload-progress dialogs. The upload dialog is kept in a field so that
 * updateProgress can move its bar while the Completable from showUploadDialog is subscribed. After
 * an operation, sendRefreshToParentFragment asks the enclosing FilesFragment's presenter to
 * reload.
 */
package com.melmeren.getresponse.ui.files.addFile

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.databinding.ItemTextWithImageDefaultBinding
import com.melmeren.getresponse.ui.base.BaseBottomSheetMvpFragment
import com.melmeren.getresponse.ui.files.FilesFragment
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import io.reactivex.Completable
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AddFileFragment : BaseBottomSheetMvpFragment<AddFileContract.View, AddFileContract.Presenter>(), AddFileContract.View {

    override val layoutId: Int? = R.layout.view_file_add_file_bottom_sheet
    /**
     * Returns an empty name when the parent is not a FilesFragment.
     */
    override fun getScreenName(): String = (parentFragment as? FilesFragment)?.screenName.orEmpty()

    /**
     * Koin resolves the presenter with the host activity as its parameter.
     */
    override val presenter: AddFileContract.Presenter by inject { parametersOf(this.activity) }

    /**
     * Non-null only while an upload Completable is live, so updateProgress does nothing before or
     * after an upload.
     */
    var uploadDialog: MaterialDialog? = null
    private val adapter = BindingRVAdapter()

    companion object {
        // The folder, which may be null, is stored under the "folder" key.
        fun create(folder: GRFileOrFolder.Folder? = null): AddFileFragment {
            val fragment = AddFileFragment()
            val bundle = Bundle()
            bundle.putParcelable("folder", folder)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewBound() {
        val itemsList = view!!.findViewById<RecyclerView>(R.id.itemsList)

        // The binder lambda runs with the item's binding as receiver, filling the icon and text
        // for each AddOption.
        adapter.creators.put(TypeResolver(AddFileContract.AddOption::class.java), ViewBinder<ItemTextWithImageDefaultBinding, AddFileContract.AddOption>(R.layout.item_text_with_image_default) { item ->
            itemImageView.setImageResource(item.image)
            itemTextView.setText(item.text)
            root.setOnClickListener {
                // Matching is done on the string resource id, so an option whose text is none of
                // these four ignores taps.
                when (item.text) {
                    R.string.send_file -> presenter.openSendFile()
                    R.string.send_image_or_movie -> presenter.openSendImageMovie()
                    R.string.take_a_photo -> presenter.openTakePhoto()
                    R.string.create_a_folder -> presenter.openCreateFolder()
                }
            }
        })
        itemsList.adapter = adapter
    }

    override fun updateData(addOptions: List<AddFileContract.AddOption>) {
        adapter.setData(addOptions)
    }

    override fun showPermissionDialog() {
        MaterialDialog.Builder(context!!)
                .content(R.string.go_to_permission_settings)
                .positiveText(R.string.settings)
                .onPositive { _, _ -> presenter.openPermissionSettings() }
                .cancelable(true)
                .show()
    }

    override fun openCreateFolder() {
        MaterialDialog.Builder(context!!)
                .title(R.string.create_a_folder)
                .negativeText(R.string.cancel)
                .positiveText(R.string.create)
                .inputRange(1, 128)
                .input(R.string.folder_name, 0) { _, input ->
                    presenter.createFolder(input.toString())
                }
                .cancelable(true)
                .show()
    }

    override fun showUploadDialog(): Completable {
        // Completes, never errors, when the user taps Cancel or cancels the dialog with back;
        // touches outside do not cancel it.
        return Completable.create { emitter ->
            uploadDialog = MaterialDialog.Builder(context!!)
                    .progress(false, 100)
                    .title(R.string.uploading_file)
                    .negativeText(R.string.cancel)
                    .onNegative { _, _ ->
                        emitter.onComplete()
                    }
                    .cancelable(true)
                    .canceledOnTouchOutside(false)
                    .cancelListener {
                        emitter.onComplete()
                    }
                    .show()
            // Runs on disposal and also after onComplete, so the dialog is dismissed and the field
            // cleared either way.
            emitter.setCancellable {
                uploadDialog?.dismiss()
                uploadDialog = null
            }
        }
    }

    override fun updateProgress(progress: Int) {
        // The bar's maximum is 100, so progress is read as a percentage.
        uploadDialog?.setProgress(progress)
    }

    /**
     * The parent must be a FilesFragment, because the cast is unchecked and throws otherwise.
     */
    override fun sendRefreshToParentFragment() {
        (parentFragment as FilesFragment).presenter.onRefresh()
    }
}
