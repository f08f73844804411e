/*
 * Lists forms by binding each FormData row to a default item layout and routing row taps and pin
 * menu choices to an injected presenter. The presenter gets the hosting activity as its Koin
 * parameter. The presenter decides which pin label the menu shows, and it handles the toggle.
 * create puts the starting filter text into the fragment arguments.
 */
package com.melmeren.getresponse.ui.forms

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemListDefaultBinding
import com.melmeren.getresponse.extensions.cancelPicasso
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.extensions.showThumb
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.ui.DateUtils
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class FormsFragment : BaseListFragment(), FormsContract.View {

    /**
     * Resolved lazily on first access, so the fragment must already be attached for activity to be
     * non-null.
     */
    override val presenter by inject<FormsContract.Presenter> { parametersOf(activity) }

    override val emptyViewTextAfterFilterId: Int = R.string.we_cant_find_any_form

    override val title: String
        get() = getString(R.string.forms)

    override fun getScreenName() = "Forms List"

    override fun initAdapter(adapter: BindingRVAdapter) {
        adapter.creators[TypeResolver(FormsContract.FormData::class.java)] = ViewBinder(R.layout.item_list_default) { binding: ItemListDefaultBinding, formData: FormsContract.FormData ->
            binding.row1View.text = formData.form.name
            // Disabled forms get a gray title, enabled ones black.
            binding.row1View.setTextColor(ResourcesCompat.getColor(resources, if (formData.form.isEnabled) R.color.black else R.color.gray, null))
            binding.row2View.text = DateUtils.getCreatedOnString(context, formData.form.createdOn)
            binding.row3View.setGone(true)
            // Set visible explicitly so a reused row never keeps an earlier hidden state.
            binding.row4View.visibility = View.VISIBLE
            binding.row4View.text = formData.campaignName

            // The variant icon appears only for forms that have variants.
            binding.iconView.setGone(!formData.form.hasVariants())
            // Cancels any load still pending on this reused image view before requesting this
            // form's thumbnail.
            binding.imageView.cancelPicasso()
            binding.imageView.showThumb(formData.form)

            binding.overflowButton.setOnClickListener {
                initMenu(it, formData)
            }

            // Disabled forms get no overflow button, so pinning is offered only for enabled forms.
            binding.overflowButton.setGone(!formData.form.isEnabled)

            binding.root.setOnClickListener { presenter.onItemClicked(formData.form) }
        }
    }

    private fun initMenu(moreView: View, formData: FormsContract.FormData) {
        val menu = PopupMenu(moreView.context, moreView)
        menu.menuInflater.inflate(R.menu.pin_to_dashboard, menu.menu)
        // The label is chosen when the menu opens: a form already pinned shows the unpin text.
        menu.menu.findItem(R.id.pin_to_dashboard).setTitle(if (presenter.isPinedToDashboard(formData.form)) R.string.unpin_from_dashboard else R.string.pin_on_dashboard)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.pin_to_dashboard -> {
                    presenter.pinUnPinMessage(formData.form)
                }
            }
            // Reports the click as handled for every item id, not only pin_to_dashboard.
            return@setOnMenuItemClickListener true
        }
        menu.show()
    }

    override fun showInfoToast(message: Int) {
        toastUtils.showInfo(message)
    }

    companion object {

        @JvmStatic
        @JvmOverloads
        fun create(filter: String = "") = FormsFragment().also {
            it.arguments = Bundle().apply {
                putString("searchText", filter)
            }
        }
    }
}
